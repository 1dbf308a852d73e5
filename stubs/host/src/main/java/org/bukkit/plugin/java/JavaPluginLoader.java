// Stand-in for the Bukkit API's JavaPluginLoader: loads a plug-in jar by its plugin.yml into the one class loader
// that all plug-ins share, so that they see each other's classes, and enables and disables plug-ins.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {
	private final SharedLoader classes = new SharedLoader(getClass().getClassLoader());

	public Plugin loadPlugin(File file) throws InvalidPluginException {
		try (JarFile jar = new JarFile(file)) {
			Map<String, Object> description = new Yaml().load(jar.getInputStream(jar.getEntry("plugin.yml")));
			classes.addURL(file.toURI().toURL());
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, classes).getDeclaredConstructor().newInstance();
			plugin.init(file, description, this);
			Bukkit.getPluginManager().plugins.add(plugin);
			return plugin;
		} catch (Exception | LinkageError e) {
			throw new InvalidPluginException(e);
		}
	}

	public void enablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (!p.enabled) {
			p.getLogger().info("Enabling " + p.getName());
			p.enabled = true;
			p.onEnable();
		}
	}

	public void disablePlugin(Plugin plugin) {
		JavaPlugin p = (JavaPlugin) plugin;
		if (p.enabled) {
			p.getLogger().info("Disabling " + p.getName());
			p.enabled = false;
			p.onDisable();
			Bukkit.getScheduler().cancelTasks(p);
		}
	}

	private static class SharedLoader extends URLClassLoader {
		SharedLoader(ClassLoader parent) {
			super(new URL[0], parent);
		}

		@Override
		protected void addURL(URL url) {
			super.addURL(url);
		}
	}
}
