/*
 * Wires up the infuser's client side on Forge. During client setup it binds the infusing menu type
 * to its screen, registers the block entity renderer and adds an infuser block's description to
 * item tooltips. It also loads enchantments sent by the server into the open infuser menu and
 * refreshes the visible screen, and reports whether Shift is held.
 */
package fuzs.enchantinginfuser.forge;

import fuzs.enchantinginfuser.common.client.gui.screens.inventory.InfuserScreen;
import fuzs.enchantinginfuser.common.client.renderer.blockentity.InfuserRenderer;
import fuzs.enchantinginfuser.common.init.ModRegistry;
import fuzs.enchantinginfuser.common.network.ClientboundInfuserEnchantmentsMessage;
import fuzs.enchantinginfuser.common.world.inventory.InfuserMenu;
import fuzs.enchantinginfuser.common.world.level.block.InfuserBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class NativeClient {

    public static void register(BusGroup busGroup) {
        FMLClientSetupEvent.getBus(busGroup)
                .addListener(evt -> evt.enqueueWork(() -> {
                    MenuScreens.register(ModRegistry.INFUSING_MENU_TYPE.get(),
                            (MenuScreens.ScreenConstructor<InfuserMenu, InfuserScreen>) InfuserScreen::new);
                }));
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(evt -> {
            evt.registerBlockEntityRenderer(ModRegistry.INFUSER_BLOCK_ENTITY_TYPE.get(), InfuserRenderer::new);
        });
        ItemTooltipEvent.BUS.addListener(evt -> {
            if (evt.getItemStack().getItem() instanceof BlockItem item &&
                    item.getBlock() instanceof InfuserBlock block) {
                evt.getToolTip().add(block.getDescriptionComponent());
            }
        });
    }

    public static void receive(ClientboundInfuserEnchantmentsMessage message) {
        Minecraft minecraft = Minecraft.getInstance();
        // The message is dropped if there is no player, the open menu is not an infuser, or its
        // container id differs, as when the menu was closed or replaced first.
        if (minecraft.player != null && minecraft.player.containerMenu instanceof InfuserMenu menu &&
                menu.containerId == message.containerId()) {
            // Enchantments are stored before the refresh below so the search results are rebuilt
            // from the new data.
            menu.setInitialEnchantments(minecraft.level, message.itemEnchantments());
            if (minecraft.gui.screen() instanceof InfuserScreen screen) {
                screen.refreshSearchResults();
            }
        }
    }

    public static boolean shiftDown() {
        return Minecraft.getInstance().hasShiftDown();
    }
}
