/*
 * Shows a one-row menu for /ingamemenustorm with a potion and a glass bottle, and turns a click on
 * either into the player running /storm or /sun. The same path as the day menu applies: the
 * command listener checks op plus the InGameMenu.StormGUI permission, Menu fills slots 3 and 5,
 * and the click listener matches the window by its configured title before acting on the item
 * type. The weather menu reaches this class by making the player chat /ingamemenustorm.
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

public class StormGUI implements Listener {
	
	/**
	 * Plugin reference for config reads; nothing else is stored, so each listener call works from
	 * the current config.
	 */
	private Main Main;
	
	public StormGUI(Main plugin) {
		Main = plugin;
	}

	@EventHandler
	public void onCommandes(PlayerCommandPreprocessEvent e) {
		

		String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
		
		Player p = e.getPlayer();
		String msg = e.getMessage();
		String[] args = msg.split(" ");
		
		if(args[0].equalsIgnoreCase("/ingamemenustorm")){
			// Both checks must pass, so a player reaching this through the weather menu but
			// lacking InGameMenu.StormGUI gets the NoPermission text instead.
			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.StormGUI") ){
			Menu(p);
			e.setCancelled(true);
			}else{
				p.sendMessage(NoPermission);
				e.setCancelled(true);
			}
		
	}
}

	public void Menu(Player player) {
		
		String WeatherMenu_Storm_GUIName = Main.getConfig().getString("WeatherMenu_Storm_GUIName").replace("&", "§");
		String WeatherMenu_StormYes_ItemName = Main.getConfig().getString("WeatherMenu_StormYes_ItemName").replace("&", "§");
		String WeatherMenu_StormNo_ItemName = Main.getConfig().getString("WeatherMenu_StormNo_ItemName").replace("&", "§");
		
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Storm_GUIName);
       
        // The potion stands for turning the storm on and is matched back to /storm in the click
        // handler, so changing either material means changing both places.
        ItemStack StormYes = new ItemStack(Material.POTION, 1);
        ItemMeta StormYesMeta = StormYes.getItemMeta();
        StormYesMeta.setDisplayName(WeatherMenu_StormYes_ItemName);
        StormYes.setItemMeta(StormYesMeta);
        

        ItemStack StormNo = new ItemStack(Material.GLASS_BOTTLE, 1);
        ItemMeta StormNoMeta = StormNo.getItemMeta();
        StormNoMeta.setDisplayName(WeatherMenu_StormNo_ItemName);
        StormNo.setItemMeta(StormNoMeta);
        

        inv.setItem(3, StormYes); 
        inv.setItem(5, StormNo); 
        

        player.openInventory(inv);
        
        
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	
    	 Player player = (Player) event.getWhoClicked();
         ItemStack clicked = event.getCurrentItem();
         Inventory inventory  = event.getInventory();
         String WeatherMenu_Storm_GUIName = Main.getConfig().getString("WeatherMenu_Storm_GUIName").replace("&", "§");


         if (inventory.getName().equalsIgnoreCase(WeatherMenu_Storm_GUIName)) {
        	 
        	 //Début GUI
        	 event.setCancelled(true);
        	 
        	 // Clicks outside the window have no item
        	 if (clicked == null) {
        		 return;
        	 }
        	 
        	 if(clicked.getType() == Material.GLASS_BOTTLE) {
        		  event.setCancelled(true);
        		 player.chat("/sun");
        		 // Closing after the command returns the player to the world once the choice is
        		 // made.
        		 player.closeInventory();
        	 }
        	 
        	 if(clicked.getType() == Material.POTION) {
        		  event.setCancelled(true);
        		 player.chat("/storm");
        		 player.closeInventory();
        	 }
        	 
        	   
             if (clicked.getType() == null || clicked.getType() == Material.AIR) {
                 event.setCancelled(true);
                 return;
             }
        	 
       	 
         }
         
         
       
    }
 
}
