// Stand-in for the Paper API (org.bukkit.configuration.ConfigurationSection): a map of keys to
// values, where a nested map is itself a section.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

    @SuppressWarnings("unchecked")
    public Object get(String key) {
        Object v = map.get(key);
        return v instanceof Map ? new ConfigurationSection((Map<String, Object>) v) : v;
    }

    public void set(String key, Object value) {
        if (value == null) map.remove(key); else map.put(key, value);
    }

    /** With deep, the keys of nested sections are added too, joined by dots. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : map.keySet()) {
            Object v = get(key);
            out.put(key, v);
            if (deep && v instanceof ConfigurationSection s)
                s.getValues(true).forEach((k, sub) -> out.put(key + "." + k, sub));
        }
        return out;
    }

    public int getInt(String key, int def) {
        return map.get(key) instanceof Number n ? n.intValue() : def;
    }

    public List<String> getStringList(String key) {
        List<String> out = new ArrayList<>();
        if (map.get(key) instanceof List<?> list) for (Object o : list) if (o != null) out.add(o.toString());
        return out;
    }
}
