/*
 * Intercepts three slash commands before the server runs them and answers each with a nine-slot
 * chest menu, then turns clicks in those menus into further commands sent as the player. The top
 * menu leads, through "/ingamemenustorm" and "/ingamemenuday", to two submenus whose items send
 * "/storm", "/sun", "/day" or "/night". Menus are recognised only by title, compared ignoring case
 * with titles read from the plugin config on every event, and items only by exact display name.
 * Config text has each "&" replaced by "§" before use.
 */
package fr.LorreLor.InGameMenu.WeatherGUI;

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
	 * Plugin instance whose config is re-read on every call, so edited texts take effect without
	 * rebuilding this listener.
	 */
	private Main Main;

	public WeatherGUI(Main main) {
		Main = main;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onCommandes(PlayerCommandPreprocessEvent e) {

		// Read before the command check, so this lookup runs for every command any player types.
		String NoPerm = Main.getConfig().getString("NoPerm").replace("&", "§");

		Player p = e.getPlayer();
		String msg = e.getMessage();
		String[] args = msg.split(" ");

		// Only the first word is compared, ignoring case, so "/WEATHER rain" also matches and its
		// arguments are dropped; both branches cancel the event, so the server's own handling of
		// this command never runs.
		if (args[0].equalsIgnoreCase("/weather")) {

			// Both operator status and the permission are required; a player with only one of them
			// gets the NoPerm message.
			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.WeatherGUI")) {
				Menu(p);
				e.setCancelled(true);
			} else {
				p.sendMessage(NoPerm);
				e.setCancelled(true);
			}

		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onCommandesStorm(PlayerCommandPreprocessEvent e) {

		String NoPerm = Main.getConfig().getString("NoPerm").replace("&", "§");

		Player p = e.getPlayer();
		String msg = e.getMessage();
		String[] args = msg.split(" ");

		if (args[0].equalsIgnoreCase("/ingamemenustorm")) {

			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.WeatherGUI.Storm")) {
				MenuStorm(p);
				e.setCancelled(true);
			} else {
				p.sendMessage(NoPerm);
				e.setCancelled(true);
			}

		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onCommandesDay(PlayerCommandPreprocessEvent e) {

		String NoPerm = Main.getConfig().getString("NoPerm").replace("&", "§");

		Player p = e.getPlayer();
		String msg = e.getMessage();
		String[] args = msg.split(" ");

		if (args[0].equalsIgnoreCase("/ingamemenuday")) {

			if (e.getPlayer().isOp() && e.getPlayer().hasPermission("InGameMenu.WeatherGUI.Day")) {
				MenuDay(p);
				e.setCancelled(true);
			} else {
				p.sendMessage(NoPerm);
				e.setCancelled(true);
			}

		}
	}

	public void Menu(Player player) {

		String WeatherMenu_Name = Main.getConfig().getString("WeatherMenu_Name").replace("&", "§");
		String WeatherMenu_StormItem_Name = Main.getConfig().getString("WeatherMenu_StormItem_Name").replace("&", "§");
		String WeatherMenu_DayItem_Name = Main.getConfig().getString("WeatherMenu_DayItem_Name").replace("&", "§");

		// A nine-slot inventory with no holder; items go in slots 3 and 5, leaving the middle slot
		// 4 empty.
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Name);

		ItemStack Storm = new ItemStack(Material.GLASS_BOTTLE, 1);
		ItemMeta StormMeta = Storm.getItemMeta();
		StormMeta.setDisplayName(WeatherMenu_StormItem_Name);
		Storm.setItemMeta(StormMeta);

		ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
		ItemMeta DayMeta = Day.getItemMeta();
		DayMeta.setDisplayName(WeatherMenu_DayItem_Name);
		Day.setItemMeta(DayMeta);

		inv.setItem(3, Storm);
		inv.setItem(5, Day);

		player.openInventory(inv);

	}

	public void MenuStorm(Player player) {

		String WeatherMenu_Storm_Name = Main.getConfig().getString("WeatherMenu_Storm_Name").replace("&", "§");
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Storm_Name);

		ItemStack Storm = new ItemStack(Material.POTION, 1);
		ItemMeta StormMeta = Storm.getItemMeta();
		// These literal names must stay identical to the strings compared in inventoryClickGUI,
		// since clicks are matched by display name alone.
		StormMeta.setDisplayName("§eChange §7> §cStorm");
		Storm.setItemMeta(StormMeta);

		ItemStack NoStorm = new ItemStack(Material.GLASS_BOTTLE, 1);
		ItemMeta NoStormMeta = NoStorm.getItemMeta();
		NoStormMeta.setDisplayName("§eChange §7> §cSun");
		NoStorm.setItemMeta(NoStormMeta);

		inv.setItem(3, Storm);
		inv.setItem(5, NoStorm);

		player.openInventory(inv);

	}

	public void MenuDay(Player player) {

		String WeatherMenu_Day_Name = Main.getConfig().getString("WeatherMenu_Day_Name").replace("&", "§");
		Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Day_Name);

		ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
		ItemMeta DayMeta = Day.getItemMeta();
		DayMeta.setDisplayName("§eChange §7> §cDay");
		Day.setItemMeta(DayMeta);

		ItemStack Night = new ItemStack(Material.ENDER_PEARL, 1);
		ItemMeta NightMeta = Night.getItemMeta();
		NightMeta.setDisplayName("§eChange §7> §cNight");
		Night.setItemMeta(NightMeta);

		inv.setItem(3, Day);
		inv.setItem(5, Night);

		player.openInventory(inv);

	}

	@EventHandler
	private void inventoryClickGUI(InventoryClickEvent e) {

		String WeatherMenu_Name = Main.getConfig().getString("WeatherMenu_Name").replace("&", "§");
		String WeatherMenu_Storm_Name = Main.getConfig().getString("WeatherMenu_Storm_Name").replace("&", "§");
		String WeatherMenu_Day_Name = Main.getConfig().getString("WeatherMenu_Day_Name").replace("&", "§");

		// The clicking entity is cast to Player so commands can be sent as that player.
		Player player = (Player) e.getWhoClicked();

		// The three title checks are separate ifs rather than else-ifs, so if two config titles
		// are equal ignoring case, one click runs both blocks.
		if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_Name)) {

			// Cancelled before the empty-slot return, so no click in this view can move items,
			// even one on an empty slot.
			e.setCancelled(true);
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR))
				return;

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(WeatherMenu_Storm_Name)) {
				// Chat starting with a slash runs as a command and passes through onCommandesStorm
				// again, so its operator and permission check still applies; the new menu replaces
				// this one, so no close is needed.
				player.chat("/ingamemenustorm");
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals(WeatherMenu_Day_Name)) {
				player.chat("/ingamemenuday");
			}

		}

		if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_Storm_Name)) {

			e.setCancelled(true);
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR))
				return;

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eChange §7> §cStorm")) {
				player.chat("/storm");
				// Closed after sending the command, since this submenu has no further step.
				player.closeInventory();
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eChange §7> §cSun")) {
				player.chat("/sun");
				player.closeInventory();
			}
		}

		if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_Day_Name)) {

			e.setCancelled(true);
			if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR))
				return;

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eChange §7> §cDay")) {
				// The time commands sent here are handled outside this listener; this class only
				// forwards them.
				player.chat("/day");
				player.closeInventory();
			}
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eChange §7> §cNight")) {
				player.chat("/night");
				player.closeInventory();
			}
		}

	}

}
