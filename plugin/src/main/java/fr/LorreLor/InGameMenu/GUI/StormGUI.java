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
 * Handles both the /ingamemenustorm command and clicks inside the storm menu it opens. It is also
 * reached from the weather menu, which types this command for the player.
 */
public class StormGUI  implements Listener{

    private Main Main;
    //Si l'utilisateur n'est pas op ou ne possède pas la perm InGameMenu.StormGUI, le /InGameMenuStorm déclenchera le message No Permission que vous trouverez dans la config.
    //Si l'utilisateur est op ET possède la perm InGameMenu.StormGUI, le /InGameMenuStorm déclenchera l'ouverture du menu de changement du temps.
    public StormGUI(Main Main) {
        this.Main = Main;
    }

    @EventHandler
    public void onCommandes(PlayerCommandPreprocessEvent e) {

        // Each "&" is turned into "§" so config colour codes apply, e.g. "&4Denied" becomes
        // "§4Denied".
        String NoPermission = Main.getConfig().getString("NoPermission").replace("&", "§");
        Player p = e.getPlayer();
        String PlayerCMD = e.getMessage(); 					//Récupération du message entré par le joueur
        // Only args[0] matters, compared ignoring case; "/ingamemenustorm now" still matches.
        String[] args = PlayerCMD.split(" "); 				//Split à chaque espace du message

        //Le joueur entre la commande /InGameMenuStorm.
        if (args[0].equalsIgnoreCase("/ingamemenustorm")) {
            //On vérifie s'il est op ET possède la perm InGameMenu.StormGUI
            if(e.getPlayer().isOp() && (e.getPlayer().hasPermission("InGameMenu.StormGUI"))) {
                //Si c'est vrai, on ouvre la GUI.
                Menu(p);
                // Cancelled on both branches, so the text never runs as an ordinary server
                // command. This includes arrivals from the weather menu.
                e.setCancelled(true);
            }else {
                //Si c'est faux, on lui envoie le message NoPermission de la config.
                p.sendMessage(NoPermission);
                e.setCancelled(true);
            }
        }
    }



    /**
     * One row of 9 slots, with the storm item in slot 3 and the fair-weather item in slot 5, on
     * either side of centre slot 4. Names come fresh from config on each call.
     */
    public void Menu(Player player) {
        //On récupére les noms de la GUI et des items, puis on les mets en couleur.
        String WeatherMenu_Storm_GUIName = Main.getConfig().getString("WeatherMenu_Storm_GUIName").replace("&", "§");
        String WeatherMenu_StormYes_ItemName = Main.getConfig().getString("WeatherMenu_StormYes_ItemName").replace("&", "§");
        String WeatherMenu_StormNo_ItemName = Main.getConfig().getString("WeatherMenu_StormNo_ItemName").replace("&", "§");

        //On donne les informations à la Bukkit.createInventory, 1 ligne (9 emplacements), son nom et c'est tout.
        Inventory inv = Bukkit.createInventory(null, 9, WeatherMenu_Storm_GUIName);

        //Création de l'item d'activation de la tempête.
        ItemStack StormYes = new ItemStack(Material.POTION, 1);
        ItemMeta StormYesMeta = StormYes.getItemMeta();
        StormYesMeta.setDisplayName(WeatherMenu_StormYes_ItemName);
        StormYes.setItemMeta(StormYesMeta);

        //Création de l'item de desactivation de la tempête.
        ItemStack StormNo = new ItemStack(Material.GLASS_BOTTLE, 1);
        ItemMeta StormNoMeta = StormNo.getItemMeta();
        StormNoMeta.setDisplayName(WeatherMenu_StormNo_ItemName);
        StormNo.setItemMeta(StormNoMeta);

        //On place le changement en tempête en slot 3.
        inv.setItem(3, StormYes);

        //On place le changement en beau temps en slot 5.
        inv.setItem(5, StormNo);

        //On ouvre la GUI sur le joueur.
        player.openInventory(inv);
    }

    /**
     * Recognition rests on the inventory title alone, compared ignoring case with the current
     * config value. Every inventory sharing that title gets its clicks cancelled here.
     */
    @EventHandler
    private void inventoryClickGUI(InventoryClickEvent e) {

        //On récupére les noms de la Gui et des items précedemment modifiés dans la méthode Menu().
        String WeatherMenu_Storm_GUIName = Main.getConfig().getString("WeatherMenu_Storm_GUIName").replace("&", "§");
        String WeatherMenu_StormYes_ItemName = Main.getConfig().getString("WeatherMenu_StormYes_ItemName").replace("&", "§");
        String WeatherMenu_StormNo_ItemName = Main.getConfig().getString("WeatherMenu_StormNo_ItemName").replace("&", "§");

        //On récupére l'information sur le joueur.
        Player player = (Player) e.getWhoClicked();

        //On regarde si le joueur l'inventaire ouvert par le joueur est bien la GUI.
        if (e.getInventory().getTitle().equalsIgnoreCase(WeatherMenu_Storm_GUIName)) {

            // Cancel first, so empty slots and air clicks are blocked as well before the early
            // returns.
            e.setCancelled(true);
            if (e.getCurrentItem() == null) {
                return;
            }
            if (e.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            }

            //On récupére le nom de l'item sur lequel l'utilisateur à cliqué pour execuer le QUE ce slot.
            if(WeatherMenu_StormYes_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                // Matching is by display name, so the two configured item names must differ; equal
                // names would make one click send both /storm and /sun.
                player.chat("/storm");
                player.closeInventory();
            }
            if(WeatherMenu_StormNo_ItemName.equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                player.chat("/sun");
                player.closeInventory();
            }

        }
    }

}
