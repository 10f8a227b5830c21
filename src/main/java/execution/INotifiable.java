package execution;

/**
 * Subscribes to the messages it handles
 */
public interface INotifiable {
  void Initialize(MessageRouter router);
}
