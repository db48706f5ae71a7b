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
 * Replaces the /weather command for every player: it opens this menu or sends NoPermission, and
 * the typed text is never run as a normal command.
 */
public class WeatherGUI implements Listener{

    private Main Main;
    //Si l'utilisateur n'est pas op ou ne possède pas la perm InGameMenu.WeatherGUI, le /Weather déclenchera le message No Permission que vous trouverrez dans la config.
    //Si l'utilisateur est op ET possède la perm InGameMenu.WeatherGUI, le /Weather déclenchera l'ouverture du menu de changement du temps.

    public WeatherGUI(Main Main) {
        this.Main = Main;
    }

    @EventHandler
    public void onCommandes(PlayerCommandPreprocessEvent e) {

        // "&" to "§" conversion for colour codes; "&eTime" becomes "§eTime".
        String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
        Player p = e.getPlayer();
        String PlayerCMD = e.getMessage();					//Récupération du message entré par le joueur
        // The first word decides, ignoring case, so "/weather clear" opens the menu as well
        // instead of passing its argument on.
        String[] args = PlayerCMD.split(" ");				//Split à chaque espace du message

        //Le joueur entre la commande /weather.
        if (args[0].equalsIgnoreCase("/weather")) {
            //On vérifie s'il est op ET possède la perm InGameMenu.WeatherGUI
            if(e.getPlayer().isOp() && (e.getPlayer().hasPermission("InGameMenu.WeatherGUI"))) {
                //Si c'est vrai, on ouvre la GUI.
                Menu(p);
                // Both branches cancel, which is what keeps /weather from reaching the server's
                // own handling.
                e.setCancelled(true);
            }else {
                //Si c'est faux, on lui envoie le message NoPermission de la config.
                p.sendMessage(NoPermission);
                e.setCancelled(true);
            }
        }
    }



    /**
     * Entry menu: storm sub-menu in slot 3, day/night sub-menu in slot 5 of a 9-slot row.
     */
    public void Menu(Player player) {
        //On récupére les noms de la GUI et des items, puis on les mets en couleur.
        String WeatherMenu_GUIName = Main.getConfig().getString("WeatherMenu_GUIName").replace("&", "§");
        String WeatherMenu_Storm_ItemName = Main.getConfig().getString("WeatherMenu_Storm_ItemName").replace("&", "§");
        // Uses the same WeatherMenu_Day_ItemName key as the day item in the day/night menu. The
        // two menus stay apart only because each click handler first checks its own title.
        String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");

        //On donne les informations à la Bukkit.createInventory, 1 ligne (9 emplacements), son nom et c'est tout.
        Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_GUIName);

        //Création de la bouteille en verre (menu tempête) dans la GUI.
        ItemStack Storm = new ItemStack(Material.GLASS_BOTTLE, 1);
        ItemMeta StormMeta = Storm.getItemMeta();
        StormMeta.setDisplayName(WeatherMenu_Storm_ItemName);
        Storm.setItemMeta(StormMeta);

        //Création de la plante double (menu jour/nuit) dans la GUI.
        ItemStack Day = new ItemStack(Material.DOUBLE_PLANT, 1);
        ItemMeta DayMeta = Day.getItemMeta();
        DayMeta.setDisplayName(WeatherMenu_Day_ItemName);
        Day.setItemMeta(DayMeta);

        //On place l'accès au menu tempête en slot 3.
        inv.setItem(3, Storm);

        //On place l'accès au menu jour/nuit en slot 5.
        inv.setItem(5, Day);

        //On ouvre la GUI sur le joueur.
        player.openInventory(inv);
    }

    /**
     * Identified by title only, ignoring case, with the configured name read when the click
     * happens.
     */
    @EventHandler
    private void inventoryClickGUI(InventoryClickEvent e) {

        //On récupére les noms de la Gui et des items précedemment modifiés dans la méthode Menu().
        String WeatherMenu_GUIName = Main.getConfig().getString("WeatherMenu_GUIName").replace("&", "§");
        String WeatherMenu_Storm_ItemName = Main.getConfig().getString("WeatherMenu_Storm_ItemName").replace("&", "§");
        String WeatherMenu_Day_ItemName = Main.getConfig().getString("WeatherMenu_Day_ItemName").replace("&", "§");

        //On récupére l'information sur le joueur.
        Player player = (Player) e.getWhoClicked();

        //On regarde si le joueur l'inventaire ouvert par le joueur est bien la GUI.
        if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_GUIName)) {

            // Cancelled before the null and air checks, so no click in this menu moves items.
            e.setCancelled(true);
            if (e.getCurrentItem() == null) {
                return;
            }
            if (e.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            }

            //On récupére le nom de l'item sur lequel l'utilisateur à cliqué pour execuer le QUE ce slot.
            if(WeatherMenu_Storm_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                // Closing must come before the command: the command opens the sub-menu, and
                // closing afterwards would shut that new menu at once.
                player.closeInventory();
                // Typed as the player, so the sub-menu's own op and permission check applies, and
                // a refusal shows its NoPermission message.
                player.chat("/ingamemenustorm");
            }

            if(WeatherMenu_Day_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                player.closeInventory();
                player.chat("/ingamemenuday");
            }

        }
    }

}
