/*
 * Draws a Pokemon's profile model as a small list icon by reaching the Cobblemon rendering API
 * through reflection. render normalizes the name, builds and caches an identifier and a posable
 * state for it, pushes the pose stack, translates and scales, and then calls a static drawProfile
 * overload chosen by its parameter shape. Each lookup tries several class, method, field or
 * constructor names in turn and ends in null or false rather than an exception for the caller. The
 * caches and the error flag live on the instance, so only the first failure per renderer is
 * printed.
 */
package garbevia.configurable.legendary_dogs.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;

final class CobblemonIconRenderer {
    /**
     * Both maps are keyed by the normalized name and written together, so a name has either both
     * entries or neither.
     */
    private final Map<String, Object> identifiers = new HashMap<>();
    private final Map<String, Object> states = new HashMap<>();
    /**
     * Set on the first caught failure; later failures still return false but are not printed
     * again.
     */
    private boolean errorReported;

    /**
     * Returns true only when drawProfile ran and the pose was popped; false tells the caller to
     * draw its own placeholder. A null or blank name returns false before any reflection.
     */
    boolean render(GuiGraphics graphics, String pokemonName, int x, int y, float partialTicks) {
        if (pokemonName == null || pokemonName.isBlank()) {
            return false;
        }

        try {
            String normalized = normalizePokemonName(pokemonName);
            Object identifier = identifiers.get(normalized);
            Object state = states.get(normalized);
            // A miss on either map rebuilds both objects; if either cannot be made, nothing is
            // cached, so the lookup is tried again on the next frame.
            if (identifier == null || state == null) {
                identifier = createIdentifier("cobblemon", normalized);
                if (identifier == null) {
                    return false;
                }

                state = newPosableState();
                if (state == null) {
                    return false;
                }

                identifiers.put(normalized, identifier);
                states.put(normalized, state);
            }

            // Looks up the pose stack on the graphics object under either name; with no pose there
            // is no icon and nothing is logged.
            Object pose = tryCall(graphics, "method_51448", "pose");
            if (pose == null) {
                return false;
            }

            // pushed records whether a pop is still owed, so the inner catch pops only what it
            // pushed before rethrowing.
            boolean pushed = false;
            try {
                callAny(pose, "pushPose", "push");
                pushed = true;
                // Example: a row at x=32, y=100 gets its origin at (32, 103, 100), and the next
                // call scales x and y by 2.55 while leaving z unscaled.
                callAny(pose, new String[] {"translate"}, new Class<?>[] {double.class, double.class, double.class}, (double) x, y + 3.0D, 100.0D);
                callAny(pose, new String[] {"scale"}, new Class<?>[] {float.class, float.class, float.class}, 2.55F, 2.55F, 1.0F);

                Method drawProfile = findDrawProfileMethod(identifier.getClass(), pose.getClass(), state.getClass());
                // Static call with the identifier, pose, state, partial tick and a fixed final
                // float of 4.5.
                drawProfile.invoke(null, identifier, pose, state, partialTicks, 4.5F);
                callAny(pose, "popPose", "pop");
                pushed = false;
                return true;
            } catch (Throwable error) {
                if (pushed) {
                    try {
                        callAny(pose, "popPose", "pop");
                    } catch (Throwable ignored) {
                    }
                }
                // Rethrown so the outer handler reports it at most once and returns false.
                throw error;
            }
        } catch (Throwable error) {
            if (!errorReported) {
                errorReported = true;
                System.err.println("[Cobblemon Legendary Dogs] Pokemon icon rendering failed:");
                // Walks to the deepest cause, which unwraps the InvocationTargetException added by
                // reflective invoke, and prints only that trace.
                Throwable root = error;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                root.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Example: " cobblemon:Raikou Shiny " is trimmed and lowercased, cut after the colon to
     * "raikou shiny", then cut before the space to "raikou". A trailing colon is kept because
     * nothing follows it.
     */
    private static String normalizePokemonName(String pokemonName) {
        String value = pokemonName.trim().toLowerCase(Locale.ROOT);
        int colon = value.indexOf(':');
        if (colon >= 0 && colon + 1 < value.length()) {
            value = value.substring(colon + 1);
        }
        int space = value.indexOf(' ');
        if (space > 0) {
            value = value.substring(0, space);
        }
        return value;
    }

    /**
     * Builds an identifier of the same class as the repository's fallback value. It tries, in
     * order, static (String, String) factories returning that class, a (String, String)
     * constructor, static single-String factories given "namespace:path", and a String
     * constructor. It returns null if no fallback exists or all four attempts fail.
     */
    private static Object createIdentifier(String namespace, String path) throws Exception {
        Object fallback = getModelRepositoryFallback();
        if (fallback == null) {
            return null;
        }

        Class<?> fallbackClass = fallback.getClass();
        for (Method method : fallbackClass.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !fallbackClass.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 2 || params[0] != String.class || params[1] != String.class) {
                continue;
            }
            try {
                Object value = method.invoke(null, namespace, path);
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }

        try {
            Constructor<?> constructor = fallbackClass.getDeclaredConstructor(String.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(namespace, path);
        } catch (Throwable ignored) {
        }

        String combined = namespace + ":" + path;
        for (Method method : fallbackClass.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !fallbackClass.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || params[0] != String.class) {
                continue;
            }
            try {
                Object value = method.invoke(null, combined);
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }

        try {
            Constructor<?> constructor = fallbackClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(combined);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Loading the repository class throws if it is absent, and render catches that. The fallback
     * is read through a getter named getFallback or fallback, then through a public field;
     * instance members are read from INSTANCE, which stays null when that field is missing.
     */
    private static Object getModelRepositoryFallback() throws Exception {
        Class<?> repositoryClass = Class.forName("com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository");
        Object instance = null;
        try {
            Field instanceField = repositoryClass.getField("INSTANCE");
            instance = instanceField.get(null);
        } catch (Throwable ignored) {
        }

        for (String fallbackName : new String[] {"getFallback", "fallback"}) {
            try {
                Method method = repositoryClass.getMethod(fallbackName);
                Object value = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : instance);
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }

        try {
            Field fallbackField = repositoryClass.getField("fallback");
            Object value = fallbackField.get(Modifier.isStatic(fallbackField.getModifiers()) ? null : instance);
            if (value != null) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns a new instance from the first listed class that has a no-argument constructor,
     * reaching non-public ones too; null if neither class can be built.
     */
    private static Object newPosableState() {
        for (String className : new String[] {
                "com.cobblemon.mod.common.client.render.models.blockbench.FloatingState",
                "com.cobblemon.mod.common.client.render.models.blockbench.PosableState"
        }) {
            try {
                Class<?> stateClass = Class.forName(className);
                Constructor<?> constructor = stateClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Returns the first public static drawProfile with five parameters whose first three are
     * related to the argument classes in either direction and whose last two are float; with no
     * match it throws, and render reports that.
     */
    private static Method findDrawProfileMethod(Class<?> identifierClass, Class<?> poseClass, Class<?> stateClass) throws Exception {
        Class<?> guiUtils = Class.forName("com.cobblemon.mod.common.api.gui.GuiUtilsKt");
        for (Method method : guiUtils.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals("drawProfile")) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 5) {
                continue;
            }
            if (!(params[0].isAssignableFrom(identifierClass) || identifierClass.isAssignableFrom(params[0]))
                    || !(params[1].isAssignableFrom(poseClass) || poseClass.isAssignableFrom(params[1]))
                    || !(params[2].isAssignableFrom(stateClass) || stateClass.isAssignableFrom(params[2]))
                    || params[3] != float.class
                    || params[4] != float.class) {
                continue;
            }
            return method;
        }
        throw new NoSuchMethodException("Cobblemon 1.8.0 GuiUtils.drawProfile overload not found");
    }

    /**
     * Invokes the first public no-argument method found under the given names; only a missing
     * method moves on to the next name, while an exception from the call itself propagates.
     */
    private static Object callAny(Object target, String... names) throws Exception {
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("No compatible method found on " + target.getClass().getName());
    }

    /**
     * Same lookup with an exact parameter signature, which is why translate and scale pass
     * explicit double and float types.
     */
    private static Object callAny(Object target, String[] names, Class<?>[] signature, Object... values) throws Exception {
        for (String name : names) {
            try {
                Method method = target.getClass().getMethod(name, signature);
                method.setAccessible(true);
                return method.invoke(target, values);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("No compatible method found on " + target.getClass().getName());
    }

    /**
     * Yields null instead of throwing, for lookups where absence just means skip the icon.
     */
    private static Object tryCall(Object target, String... names) {
        try {
            return callAny(target, names);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
