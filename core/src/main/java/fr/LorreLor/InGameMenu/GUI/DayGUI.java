/*
 * Opens a one-row chest menu for the /ingamemenuday command and turns clicks in it into commands
 * the player issues. The command handler requires both op status and a permission before calling
 * Menu, which builds the window with two named items. The click handler recognises the window by
 * its configured title, blocks item moves and maps the clicked item's material to /day or /night.
 * Every title and name is read from the plugin config, with & turned into the § colour-code
 * prefix.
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

public class DayGUI implements Listener {
	
	/**
	 * Plugin instance used only for config lookups; values are read on each use, so a reloaded
	 * config applies to the next menu.
	 */
	private Main Main;
	
	public DayGUI(Main plugin) {
		Main = plugin;
	}
	
		
	@EventHandler
	public void onCommandes(PlayerCommandPreprocessEvent e) {
		
		String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
		
		Player p = e.getPlayer();
		String msg = e.getMessage();
		// Only the first space-separated token is compared, ignoring case, so "/IngameMenuDay x"
		// opens the menu while "/ingamemenudays" does not.
		String[] args = msg.split(" ");
		
		if(args[0].equalsIgnoreCase("/ingamemenuday")){
			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.DayGUI") ){
			Menu(p);
			// Cancelling in both branches stops the server from processing the command any further
			// once this listener has answered it.
			e.setCancelled(true);
			}else{
				p.sendMessage(NoPermission);
				e.setCancelled(true);
			}
		
	}
}
	public void Menu(Player player) {
		
		String WeatherMenu_Day_GUIName = Main.getConfig().getString("WeatherMenu_Day_GUIName").replace("&", "§");
		String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");
		String WeatherMenu_Night_ItemName = Main.getConfig().getString("WeatherMenu_Night_ItemName").replace("&", "§");
		
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Day_GUIName);
       
        ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
        ItemMeta DayMeta = Day.getItemMeta();
        DayMeta.setDisplayName(WeatherMenu_Day_ItemName);
        Day.setItemMeta(DayMeta);
        

        ItemStack Night = new ItemStack(Material.ENDER_PEARL, 1);
        ItemMeta NightMeta = Night.getItemMeta();
        NightMeta.setDisplayName(WeatherMenu_Night_ItemName);
        Night.setItemMeta(NightMeta);
        

        // Slots are zero-based in this nine-slot row, so 3 and 5 sit on either side of the middle
        // slot 4.
        inv.setItem(3, Day); 
        inv.setItem(5, Night); 
        

        player.openInventory(inv);
        
        
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	
    	 Player player = (Player) event.getWhoClicked();
         ItemStack clicked = event.getCurrentItem();
         Inventory inventory  = event.getInventory();
         String WeatherMenu_Day_GUIName = Main.getConfig().getString("WeatherMenu_Day_GUIName").replace("&", "§");


         // Any inventory whose title equals the configured name, ignoring case, is handled as this
         // menu.
         if (inventory.getName().equalsIgnoreCase(WeatherMenu_Day_GUIName)) {
        	 
        	 //Début GUI
        	 event.setCancelled(true);
        	 
        	 // Clicks outside the window have no item
        	 if (clicked == null) {
        		 return;
        	 }
        	 
        	 if(clicked.getType() == Material.DOUBLE_PLANT) {
        		  event.setCancelled(true);
        		 // Chatting a slash command runs it as if the player typed it, so that command's
        		 // own permission checks still apply.
        		 player.chat("/day");
        		 player.closeInventory();
        	 }
        	 
        	 if(clicked.getType() == Material.ENDER_PEARL) {
        		  event.setCancelled(true);
        		 player.chat("/night");
        		 player.closeInventory();
        	 }
        	 
        	   
             if (clicked.getType() == null || clicked.getType() == Material.AIR) {
                 event.setCancelled(true);
                 return;
             }
        	 
     	
         }
         
         
       
    }
 
  
}
