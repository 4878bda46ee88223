package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

/**
 * Stand-in for Forge's event bus: listeners get every event of their parameter type or a subtype,
 * in the order they were added; once an event is canceled the rest are skipped.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) { }

    /**
     * No event priorities here: listeners run strictly in the order added, where Forge's bus
     * orders them by priority first.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    // A listener's exception reaches the poster wrapped in a RuntimeException,
                    // whereas Forge's bus rethrows the listener's own throwable.
                    throw new RuntimeException("Listener " + m + " failed", e.getCause() == null ? e : e.getCause());
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(type, event -> listener.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) break;
            if (listener.type().isInstance(event)) listener.call().accept(event);
        }
        return event.isCanceled();
    }
}
