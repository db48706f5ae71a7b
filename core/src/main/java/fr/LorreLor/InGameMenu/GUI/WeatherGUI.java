/*
 * Top-level weather menu opened by /weather, offering a storm entry and a day entry. The click
 * handler matches the window by title and each entry by both material and configured display name,
 * then makes the player chat /ingamemenustorm or /ingamemenuday. Those commands are picked up by
 * the StormGUI and DayGUI listeners, which run their own permission checks and open their menus.
 * Titles and names are looked up in the config each time, with & converted to §.
 */
package fr.LorreLor.InGameMenu.GUI;

import fr.LorreLor.InGameMenu.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WeatherGUI implements Listener {
	
	/**
	 * Holds the plugin so config values can be fetched when a command or click arrives.
	 */
	private Main Main;
	
	public WeatherGUI(Main plugin) {
		Main = plugin;
	}
	
		
	@EventHandler
	public void onCommandes(PlayerCommandPreprocessEvent e) {
		

		String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
		
		Player p = e.getPlayer();
		String msg = e.getMessage();
		String[] args = msg.split(" ");
		
		// Any command whose first word is /weather is taken over here, so "/weather clear" also
		// opens the menu or is refused rather than reaching another weather command.
		if(args[0].equalsIgnoreCase("/weather")){
			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.WeatherGUI") ){
			Menu(p);
			e.setCancelled(true);
			}else{
				p.sendMessage(NoPermission);
				e.setCancelled(true);
			}
		
	}
}
	/**
	 * Builds a new nine-slot inventory on every call, so each opening shows current config names.
	 */
	public void Menu(Player player) {
		
		String WeatherMenu_GUIName = Main.getConfig().getString("WeatherMenu_GUIName").replace("&", "§");
		String WeatherMenu_Storm_ItemName = Main.getConfig().getString("WeatherMenu_Storm_ItemName").replace("&", "§");
		String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");
		
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_GUIName);
       
        ItemStack Storm = new ItemStack(Material.GLASS_BOTTLE, 1);
        ItemMeta StormMeta = Storm.getItemMeta();
        StormMeta.setDisplayName(WeatherMenu_Storm_ItemName);
        Storm.setItemMeta(StormMeta);
        

        ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
        ItemMeta DayMeta = Day.getItemMeta();
        DayMeta.setDisplayName(WeatherMenu_Day_ItemName);
        Day.setItemMeta(DayMeta);
        

        inv.setItem(3, Storm); 
        inv.setItem(5, Day); 
        

        player.openInventory(inv);
        
        
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	
        // Item names are needed here as well as the title because entries are matched by display
        // name, not only by material.
        String WeatherMenu_GUIName = Main.getConfig().getString("WeatherMenu_GUIName").replace("&", "§");
    	String WeatherMenu_Storm_ItemName = Main.getConfig().getString("WeatherMenu_Storm_ItemName").replace("&", "§");
		String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");


    	 Player player = (Player) event.getWhoClicked();
         ItemStack clicked = event.getCurrentItem();
         Inventory inventory  = event.getInventory();
         

         if (inventory.getName().equalsIgnoreCase(WeatherMenu_GUIName)) {
        	 
        	 //Début GUI
        	 event.setCancelled(true);
        	 
        	 // Clicks outside the window have no item
        	 if (clicked == null) {
        		 return;
        	 }
        	 
        	 // Both the material and the display name, compared ignoring case, must match the
        	 // configured storm entry before the submenu command is sent.
        	 if(clicked.getType() == Material.GLASS_BOTTLE && clicked.getItemMeta().getDisplayName().equalsIgnoreCase(WeatherMenu_Storm_ItemName)) {
        		  event.setCancelled(true);
        		 // No closeInventory here: the storm command's handler opens its own menu for the
        		 // player.
        		 player.chat("/ingamemenustorm");
        	 }
        	 
        	 if(clicked.getType() == Material.DOUBLE_PLANT && clicked.getItemMeta().getDisplayName().equalsIgnoreCase(WeatherMenu_Day_ItemName)) {
        		  event.setCancelled(true);
        		 player.chat("/ingamemenuday");
        	 }
        	 
        	   
             if (clicked.getType() == null || clicked.getType() == Material.AIR) {
                 event.setCancelled(true);
                 return;
             }
     	
         }
         
         
       
    }
 
}
