package util;

import java.util.ArrayDeque;

/**
 * Values queued for an actuator, one handed on each turn.
 */
public class FluentQueue<T>
{
	private ArrayDeque<T> _queue = new ArrayDeque<>();
	
	/**
	 * What the actuator has left of the last value, as an absolute value.
	 */
	public double remaining;
	
	/**
	 * Replaces what is queued with this value.
	 */
	public FluentQueue<T> set(T value)
	{
		_queue.clear();
		return then(value);
	}
	
	/**
	 * Appends this value.
	 */
	public FluentQueue<T> then(T value)
	{
		_queue.add(value);
		return this;
	}
	
	/**
	 * Takes the next value, or null when none is queued.
	 */
	public T next()
	{
		return _queue.poll();
	}
}
