/*
 * Plugin entry point: on enable it writes default config values, registers the three menu
 * listeners, each holding this plugin for config reads, and creates the updater.
 */
package fr.LorreLor.InGameMenu;

import fr.LorreLor.InGameMenu.GUI.DayGUI;
import fr.LorreLor.InGameMenu.GUI.StormGUI;
import fr.LorreLor.InGameMenu.GUI.WeatherGUI;
import fr.LorreLor.InGameMenu.Updater.Updater;

import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {	
	
	
	@Override
	public void onEnable(){
		
		LoadConfig();
		
		System.out.println("InGame-Menu > ON !");
		System.out.println("InGame-Menu > Created by Jordan Vale, All rights reserved.");
		
		PluginManager pm = this.getServer().getPluginManager();
		
		// Each listener reacts to its own command and its own menu title, so the three run side by
		// side.
		pm.registerEvents(new WeatherGUI(this) , this);
		pm.registerEvents(new StormGUI(this) , this);
		pm.registerEvents(new DayGUI(this) , this);
		
		new  Updater(this, 294063, this.getFile(), Updater.UpdateType.DEFAULT, true);
		
		
	}
	
	@Override
	public void onDisable(){
		
		System.out.println("InGame-Menu > OFF !");
		
		
	}
	private void LoadConfig() {
		// copyDefaults merges default keys missing from the loaded config, and saveConfig then
		// writes the result to config.yml.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
}
