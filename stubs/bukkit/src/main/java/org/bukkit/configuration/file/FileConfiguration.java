// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read through dotted paths, with defaults for the keys that it lacks. */
public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, URL defaults) {
		this.file = file;
		try {
			this.values = read(file.exists() ? new FileInputStream(file) : null);
			this.defaults = read(defaults == null ? null : defaults.openStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		if (in == null) {
			return new LinkedHashMap<>();
		}
		try (InputStream yaml = in) {
			Map<String, Object> map = new Yaml().load(yaml);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		}
	}

	public FileConfiguration options() {
		return this;
	}

	/** Whether save writes the defaults' keys that the file lacks. */
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * A string holding a number gives 0 here, whereas Bukkit's getInt and getDouble also parse
	 * numeric strings.
	 */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = values;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		// Setting null stores a null entry, whereas Bukkit's set removes the key; in both cases
		// get falls back to the default, but save here writes the null key out.
		node.put(keys[keys.length - 1], value);
	}

	public void save() {
		if (copyDefaults) {
			merge(values, defaults);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (!(entry.getValue() instanceof Map)) {
				into.putIfAbsent(entry.getKey(), entry.getValue());
			} else if (into.get(entry.getKey()) == null || into.get(entry.getKey()) instanceof Map) {
				into.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
				merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
			}
		}
	}
}
