// Stand-in for the travel platform's configuration utility (the platform is not available here).
package com.dortanex.integration.supplier.utilities.osgi.configuration;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls the target's methods whose parameters all carry {@link ConfigKey} with the configured
 * values, on start and again on each update that changes one of their values. A call that throws
 * is retried every retry period until it succeeds, is superseded or the utility is stopped.
 */
public class ConfigurationUtility {

    private static final Logger logger = Logger.getLogger(ConfigurationUtility.class.getName());

    private final Object target;
    private Map<String, Object> values = new HashMap<String, Object>();
    private ClassLoader taskContext;
    private Duration retryPeriod = Duration.ofSeconds(15);
    private ScheduledExecutorService retries;

    private ConfigurationUtility(Object target) {
        this.target = target;
        this.taskContext = target.getClass().getClassLoader();
    }

    public static ConfigurationUtility configure(Object target) {
        return new ConfigurationUtility(target);
    }

    public ConfigurationUtility usingValues(Map<String, Object> configuration) {
        this.values = configuration == null ? new HashMap<String, Object>() : new HashMap<String, Object>(configuration);
        return this;
    }

    /**
     * The calls run with the given object's class loader as the thread's context class loader.
     */
    public ConfigurationUtility runningTasksFrom(Object context) {
        this.taskContext = context.getClass().getClassLoader();
        return this;
    }

    /**
     * @param period an ISO-8601 duration such as "PT15S"
     */
    public ConfigurationUtility retryOnFailureEvery(String period) {
        this.retryPeriod = Duration.parse(period);
        return this;
    }

    public synchronized ConfigurationUtility start() {
        retries = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "configuration-retry");
            thread.setDaemon(true);
            return thread;
        });
        for (Method method : configuredMethods()) {
            apply(method, arguments(method, values));
        }
        return this;
    }

    public synchronized void update(Map<String, Object> configuration) {
        Map<String, Object> previous = values;
        usingValues(configuration);
        for (Method method : configuredMethods()) {
            Object[] arguments = arguments(method, values);
            if (!Arrays.equals(arguments, arguments(method, previous))) {
                apply(method, arguments);
            }
        }
    }

    public synchronized void stop() {
        if (retries != null) {
            retries.shutdownNow();
        }
    }

    private List<Method> configuredMethods() {
        List<Method> methods = new ArrayList<Method>();
        for (Method method : target.getClass().getMethods()) {
            if (method.getParameterCount() > 0 && keys(method) != null) {
                methods.add(method);
            }
        }
        return methods;
    }

    private static String[] keys(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        String[] keys = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ConfigKey) {
                    keys[i] = ((ConfigKey) annotation).value();
                }
            }
            if (keys[i] == null) {
                return null;
            }
        }
        return keys;
    }

    private static Object[] arguments(Method method, Map<String, Object> configuration) {
        String[] keys = keys(method);
        Object[] arguments = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            arguments[i] = configuration.get(keys[i]);
        }
        return arguments;
    }

    /**
     * Methods are only called once every key they name has a value.
     */
    private void apply(final Method method, final Object[] arguments) {
        for (Object argument : arguments) {
            if (argument == null) {
                logger.log(Level.WARNING, "No configured value for every key of " + method.getName());
                return;
            }
        }
        if (!invoke(method, arguments)) {
            final Map<String, Object> expected = values;
            retries.schedule(new Runnable() {
                public void run() {
                    synchronized (ConfigurationUtility.this) {
                        if (values == expected && !retries.isShutdown()) {
                            apply(method, arguments);
                        }
                    }
                }
            }, retryPeriod.toMillis(), TimeUnit.MILLISECONDS);
        }
    }

    private boolean invoke(Method method, Object[] arguments) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(taskContext);
        try {
            method.invoke(target, arguments);
            return true;
        } catch (InvocationTargetException e) {
            logger.log(Level.SEVERE, "Configuring " + method.getName() + " failed, retrying in " + retryPeriod, e.getCause());
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
