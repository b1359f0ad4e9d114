// Stand-in for the Firebase Realtime Database client: see README.md.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A node of the JSON tree: an object, an array (keys 0, 1, ...), a plain value or nothing. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String childKey) {
        Object childValue = null;
        if (value instanceof JSONObject) {
            childValue = ((JSONObject) value).opt(childKey);
        } else if (value instanceof JSONArray && childKey.matches("\\d+")) {
            childValue = ((JSONArray) value).opt(Integer.parseInt(childKey));
        }
        return new DataSnapshot(childKey, childValue);
    }

    /** Children in the database's key order: integer keys by value first, then the others by text. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        keys.sort((a, b) -> {
            boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
            if (aNumber && bNumber) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return aNumber ? -1 : bNumber ? 1 : a.compareTo(b);
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            DataSnapshot child = child(childKey);
            if (child.value != null) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * A plain value as it is; an object becomes a new instance of the class, each key set through
     * its setter or else its field.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof JSONObject)) {
            // A number asked for as String becomes its text here, and a cast to another boxed type
            // fails if org.json kept a different one. The Firebase client converts between numeric
            // types and refuses to turn numbers into strings.
            return type.cast(type == String.class ? value.toString() : value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (DataSnapshot child : getChildren()) {
                Method setter = findSetter(type, child.key);
                if (setter != null) {
                    setter.invoke(object, child.getValue(setter.getParameterTypes()[0]));
                } else {
                    // A key with neither setter nor field fails the whole mapping here, while the
                    // Firebase client logs a warning and skips that key.
                    Field field = type.getDeclaredField(child.key);
                    field.setAccessible(true);
                    field.set(object, child.getValue(field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't map " + key + " onto " + type.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }
}
