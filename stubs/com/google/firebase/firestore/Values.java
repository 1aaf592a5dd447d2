package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Firestore stand-in: Firestore's values (null, Boolean, Long, Double, Date, String,
 * GeoPoint, List, Map), their ordering, dotted field paths, and the mapping of objects to values
 * and back through their getters and setters, as Firestore names properties (isImage() is
 * "image"), with @Exclude and @ServerTimestamp.
 */
final class Values {
    private Values() {
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(field, value);
        for (int i = 0; i + 1 < more.length; i += 2) map.put((String) more[i], more[i + 1]);
        return map;
    }

    static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        if (value instanceof String) return 4;
        if (value instanceof GeoPoint) return 5;
        if (value instanceof List) return 6;
        return 7;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object x, Object y) {
        int c = Integer.compare(rank(x), rank(y));
        if (c != 0 || x == null) return c;
        // Numbers are ordered by their double value, so NaN sorts after every number, whereas
        // Firestore puts NaN before all other numbers.
        if (x instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof Comparable) return ((Comparable<Object>) x).compareTo(y);
        return 0;
    }

    static boolean same(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    @SuppressWarnings("unchecked")
    static boolean has(Map<String, Object> data, String path) {
        Object node = data;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map) || !((Map<String, Object>) node).containsKey(part)) return false;
            node = ((Map<String, Object>) node).get(part);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static Object field(Map<String, Object> data, String path) {
        Object node = data;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(part);
        }
        return node;
    }

    /** Sets a dotted path, making the maps on the way. */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(parts[parts.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet())
            copy.put(entry.getKey(), entry.getValue() instanceof Map
                    ? deepCopy((Map<String, Object>) entry.getValue()) : entry.getValue());
        return copy;
    }

    /** An object as a Firestore value; server timestamps resolve to now when written. */
    static Object toFirestore(Object value, boolean writing) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Date
                || value instanceof GeoPoint) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        // The sentinel becomes this device's current time at once, whereas in Firestore the server
        // fills in its own time on commit.
        if (value instanceof FieldValue) return new Date();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                map.put(String.valueOf(entry.getKey()), toFirestore(entry.getValue(), writing));
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toFirestore(item, writing));
            return list;
        }
        // Only public getters become properties; Firestore also writes public fields.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = property(getter.getName(), getter.getParameterTypes().length == 0 && getter.getDeclaringClass() != Object.class, "get", "is");
            if (name == null || annotated(getter, Exclude.class, name)) continue;
            try {
                Object property = getter.invoke(value);
                // The time comes from this device's clock, whereas Firestore uses the server's.
                if (property == null && writing && annotated(getter, ServerTimestamp.class, name)) property = new Date();
                map.put(name, toFirestore(property, writing));
            } catch (Exception e) {
                throw new RuntimeException("Could not serialize " + name, e);
            }
        }
        return map;
    }

    /** A Firestore map as an object of the given class, through its setters. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = property(setter.getName(), setter.getParameterTypes().length == 1, "set");
                // Properties with no setter are skipped silently; Firestore also fills public
                // fields and logs a warning for a property it cannot place.
                if (name == null || !data.containsKey(name) || annotated(setter, Exclude.class, name)) continue;
                setter.invoke(object, convert(data.get(name), setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0]));
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize to " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type, Type generic) {
        if (value == null) return type.isPrimitive() ? convert(0L, type, type) : null;
        // Values are narrowed without a range check, so a long beyond int range wraps, whereas
        // Firestore throws.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (value instanceof Map && !Map.class.isAssignableFrom(type) && type != Object.class)
            return toObject((Map<String, Object>) value, type);
        if (value instanceof List && generic instanceof ParameterizedType) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (item instanceof Class) {
                List<Object> list = new ArrayList<>();
                for (Object element : (List<Object>) value) list.add(convert(element, (Class<?>) item, item));
                return list;
            }
        }
        // Strings are handed on as they are, so an enum-typed setter gets a String, whereas
        // Firestore maps the name back to the enum constant.
        return value;
    }

    private static String property(String method, boolean shape, String... prefixes) {
        if (!shape) return null;
        for (String prefix : prefixes)
            if (method.startsWith(prefix) && method.length() > prefix.length()) {
                char[] chars = method.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++)
                    chars[i] = Character.toLowerCase(chars[i]);
                return new String(chars);
            }
        return null;
    }

    /** An annotation on the accessor, or on a field of the property's name. */
    private static boolean annotated(Method accessor, Class<? extends java.lang.annotation.Annotation> annotation, String name) {
        if (accessor.isAnnotationPresent(annotation)) return true;
        for (Class<?> type = accessor.getDeclaringClass(); type != null; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())
                        && field.isAnnotationPresent(annotation)) return true;
        return false;
    }
}
