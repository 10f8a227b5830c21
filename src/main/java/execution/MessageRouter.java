package execution;

import java.util.ArrayList;
import java.util.HashMap;

import java8.util.function.Consumer;

/**
 * Routes messages to the handlers subscribed to their kind, and keeps a pool of messages for
 * reuse.
 */
public final class MessageRouter {
  /**
   * Handler lists per kind. List order is subscription order, which is the order Send calls them.
   */
  private HashMap<Message.Kind, ArrayList<Consumer<Message>>> _handlers = new HashMap<>();

  /** Add this handler for all events of this type */
  public void Subscribe(Message.Kind type, Consumer<Message> handler) {
    // A kind's list is created on first subscription and never removed. After every handler
    // unsubscribes, Send finds an empty list and warns.
    ArrayList<Consumer<Message>> typeList = _handlers.get(type);
    if (typeList == null) {
      typeList = new ArrayList<>();
      _handlers.put(type, typeList);
    }

    typeList.add(handler);
  }

  /** Remove this handler from all events of this type */
  public void Unsubscribe(Message.Kind type, Consumer<Message> handler) {
    ArrayList<Consumer<Message>> typeList = _handlers.get(type);
    if (typeList != null) {
      // Removes only the first equal entry, so the same lambda instance given to Subscribe must be
      // passed here.
      typeList.remove(handler);
    }
  }

  /**
   * forward the event of the specified type to all subscribers, in order of subscription. The
   * message type is returned to the type pool allowing it to be recycled
   */
  public void Send(Message message) {
    ArrayList<Consumer<Message>> typeList = _handlers.get(message.type);
    if (typeList != null) {
      for (Consumer<Message> handler : typeList) {
        handler.accept(message);
      }
      if (typeList.size() == 0) {
        System.out.println("WARNING: event type " + message.type.toString() + " has no recipients.");
      }
    }
    // Reset runs after every handler returns, even when the kind has no list.
    message.Reset();
  }

  /** Resets any pooled message that was never sent */
  public void reset() {
    for (Message message : _messages) {
      if (message.type != Message.Kind.None) {
        System.out.println("WARNING: event type " + message.type.toString() + " persisted after turn end.");

        message.Reset();
      }
    }
  }

  /**
   * Static, so one pool is shared by every router instance.
   */
  private static ArrayList<Message> _messages = new ArrayList<>();

  /** Takes an unused message from the pool, or adds a new one, and sets its type */
  public Message prepare(Message.Kind type) {
    Message retval = null;
    // A pooled message with kind None is free. The first one found is reused.
    for (Message message : _messages) {
      if (message.type == Message.Kind.None) {
        retval = message;
        break;
      }
    }

    if (retval == null) {
      retval = new Message();
      _messages.add(retval);
    }

    // Rebound on every prepare, since a pooled message may last have belonged to another router.
    retval.setRouter(this);
    retval.type = type;
    return retval;
  }
}
