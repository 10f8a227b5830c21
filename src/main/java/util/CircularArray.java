package util;

/**
 * The last values added, up to a fixed count; older values are overwritten.
 */
public class CircularArray
{
	private double[] _items;
	private int _count;
	private int _next;
	
	public CircularArray(int size)
	{
		_items = new double[size];
	}
	
	public void Add(double value)
	{
		_items[_next] = value;
		_next = (_next + 1) % _items.length;
		_count = Math.min(_count + 1, _items.length);
	}
	
	public double Latest()
	{
		return _items[(_next - 1 + _items.length) % _items.length];
	}
	
	public double Previous()
	{
		return _items[(_next - 2 + 2 * _items.length) % _items.length];
	}
	
	/**
	 * The values held, oldest first.
	 */
	public double[] All()
	{
		double[] all = new double[_count];
		for(int i = 0; i < _count; i++)
			all[i] = _items[(_next - _count + i + _items.length) % _items.length];
		return all;
	}
}
