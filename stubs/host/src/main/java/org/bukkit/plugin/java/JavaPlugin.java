// Stand-in for the Bukkit API's JavaPlugin: a plug-in's name, data folder, config.yml (the jar's own config.yml
// until one is saved), commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private String name;
	private File file;
	private File dataFolder;
	private JavaPluginLoader loader;
	private Logger logger;
	private FileConfiguration config;
	boolean enabled;

	final void init(File file, Map<String, Object> description, JavaPluginLoader loader) {
		this.file = file;
		this.loader = loader;
		this.name = (String) description.get("name");
		this.dataFolder = new File(file.getParentFile(), name);
		this.logger = Bukkit.logger(name);
		Object names = description.get("commands");
		if (names instanceof Map<?, ?> map) {
			map.keySet().forEach(c -> commands.put((String) c, new PluginCommand((String) c, this)));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public JavaPluginLoader getPluginLoader() {
		return loader;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File saved = new File(dataFolder, "config.yml");
			try (JarFile jar = new JarFile(file)) {
				ZipEntry defaults = jar.getEntry("config.yml");
				// A saved config.yml wholly replaces the jar's, whereas Bukkit keeps the jar's
				// config.yml as defaults for keys the saved file lacks.
				config = new FileConfiguration(saved.exists() ? new FileInputStream(saved) : defaults == null ? null : jar.getInputStream(defaults));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		// A write failure escapes as UncheckedIOException, whereas Bukkit logs it.
		getConfig().save(new File(dataFolder, "config.yml"));
	}
}
