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

/**
 * Handles both the /ingamemenuday command and clicks inside the menu that command opens.
 */
public class DayGUI  implements Listener{

    private Main Main;
    //Si l'utilisateur n'est pas op ou ne possède pas la perm InGameMenu.DayGUI, le /InGameMenuDay déclenchera le message No Permission que vous trouverez dans la config.
    //Si l'utilisateur est op ET possède la perm InGameMenu.DayGUI, le /InGameMenuDay déclenchera l'ouverture du menu de changement au Jour.
    public DayGUI(Main Main) {
        this.Main = Main;
    }

    @EventHandler
    public void onCommandes(PlayerCommandPreprocessEvent e) {

        // Every "&" becomes "§", so a config value such as "&cNo" carries the colour code "§c"; a
        // literal ampersand cannot survive this.
        String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
        Player p = e.getPlayer();
        String PlayerCMD = e.getMessage(); 					//Récupération du message entré par le joueur
        // Only the first word is compared, ignoring case, so "/InGameMenuDay extra" opens the menu
        // too and the extra words are ignored.
        String[] args = PlayerCMD.split(" "); 				//Split à chaque espace du message

        //Le joueur entre la commande /InGameMenuDay.
        if (args[0].equalsIgnoreCase("/ingamemenuday")) {
            //On vérifie s'il est op ET possède la perm InGameMenu.DayGUI
            if(e.getPlayer().isOp() && (e.getPlayer().hasPermission("InGameMenu.DayGUI"))) {
                //Si c'est vrai, on ouvre la GUI de changement au jour.
                Menu(p);
                // Cancelling on both branches keeps the server from running the text as a normal
                // command after this handler.
                e.setCancelled(true);
            }else {
                //Si c'est faux, on lui envoie le message NoPermission de la config.
                p.sendMessage(NoPermission);
                e.setCancelled(true);
            }
        }
    }



    /**
     * Builds one row of 9 slots, with the day item in slot 3 and the night item in slot 5
     * (0-based, on either side of centre slot 4). Names are read from config on each call, so a
     * reload applies at the next opening.
     */
    public void Menu(Player player) {
        //On récupére les noms de la GUI et des items, puis on les mets en couleur.
        String WeatherMenu_Day_GUIName = Main.getConfig().getString("WeatherMenu_Day_GUIName").replace("&", "§");
        String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");
        String WeatherMenu_Night_ItemName = Main.getConfig().getString("WeatherMenu_Night_ItemName").replace("&", "§");

        //On donne les informations à la Bukkit.createInventory, 1 ligne (9 emplacements), son nom et c'est tout.
        Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Day_GUIName);

        //Création de l'item de changement au jour.
        ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
        ItemMeta DayMeta = Day.getItemMeta();
        DayMeta.setDisplayName(WeatherMenu_Day_ItemName);
        Day.setItemMeta(DayMeta);

        //Création de l'item de changement à la nuit.
        ItemStack Night = new ItemStack(Material.ENDER_PEARL, 1);
        ItemMeta NightMeta = Night.getItemMeta();
        NightMeta.setDisplayName(WeatherMenu_Night_ItemName);
        Night.setItemMeta(NightMeta);

        //On place le change vers le jour vers l'emplacement 3 de la GUI.
        inv.setItem(3, Day);

        //On place le change vers la nuit vers l'emplacement 5 de la GUI.
        inv.setItem(5, Night);

        //On ouvre la GUI sur le joueur.
        player.openInventory(inv);
    }

    /**
     * The menu is recognised only by its title, compared ignoring case with the configured name
     * read at click time. Any other inventory with the same title is handled as this menu.
     */
    @EventHandler
    private void inventoryClickGUI(InventoryClickEvent e) {

        //On récupére les noms de la Gui et des items précedemment modifiés dans la méthode Menu().
        String WeatherMenu_Day_GUIName = Main.getConfig().getString("WeatherMenu_Day_GUIName").replace("&", "§");
        String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");
        String WeatherMenu_Night_ItemName = Main.getConfig().getString("WeatherMenu_Night_ItemName").replace("&", "§");

        //On récupére l'information sur le joueur.
        Player player = (Player) e.getWhoClicked();

        //On regarde si le joueur l'inventaire ouvert par le joueur est bien la GUI.
        if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_Day_GUIName)) {

            // Cancelled before the empty-slot checks, so no click can move items while this menu
            // is open, even one on an empty slot.
            e.setCancelled(true);
            if (e.getCurrentItem() == null) {
                return;
            }
            if (e.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            }

            //On récupére le nom de l'item sur lequel l'utilisateur à cliqué pour execuer le QUE ce slot.
            if(WeatherMenu_Day_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                // Items are told apart only by display name, so the day and night names must
                // differ. If they were equal, one click would run both /day and /night.
                player.chat("/day");
                // player.chat sends the text as if the player typed it, so the command goes
                // through normal processing with that player's permissions.
                player.closeInventory();
            }
            if(WeatherMenu_Night_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                player.chat("/night");
                player.closeInventory();
            }

        }
    }

}
