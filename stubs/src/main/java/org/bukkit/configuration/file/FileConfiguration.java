// Stand-in for Bukkit's YAML configuration: a file's values over defaults, read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		try (Reader reader = new FileReader(file)) {
			values = new Yaml().load(reader);
		} catch (IOException ignore) {}
		if (values == null)
			values = new LinkedHashMap<>();
		this.defaults = defaults == null ? new LinkedHashMap<>() : new Yaml().load(defaults);
	}

	/**
	 * Returns the configuration itself, unlike Bukkit, whose options() gives a separate options
	 * object that holds copyDefaults.
	 */
	public FileConfiguration options() {
		return this;
	}

	// Saving then writes the defaults the file misses
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public String getString(String path) {
		Object value = get(values, path);
		if (value == null)
			value = get(defaults, path);
		return value == null ? null : value.toString();
	}

	public void save(File file) throws IOException {
		if (copyDefaults)
			merge(values, defaults);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml().dump(values, writer);
		}
	}

	private static Object get(Object node, String path) {
		for (String key : path.split("\\."))
			node = node instanceof Map ? ((Map<?, ?>)node).get(key) : null;
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> values, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = values.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map)
				merge((Map<String, Object>)value, (Map<String, Object>)entry.getValue());
		}
	}

}
