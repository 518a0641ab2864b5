/*
 * Runs the mod's main jobs end to end through ExampleHost commands, each test starting from
 * HostTest's world with the stressometer at 256 of 1024. The screen is driven with the click and
 * scroll coordinates HostTest names. Results are read back from the link's entries, its active
 * source and the board's rows. At 256 of 1024 the stress values on the board are 256, 1024, 768,
 * 25% and 75%.
 */
package com.pelralin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.pelralin.displaylink.MultiDisplayLinkBlock;
import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;
import com.pelralin.displaylink.MultiDisplayLinkScreen;
import com.pelralin.displaylink.MultiDisplayMode;
import com.pelralin.example.ExampleHost;
import com.pelralin.network.MultiDisplayLinkPayload;
import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.pelralin.registry.PelraLinItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.foundation.gui.widget.Label;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class JobsTest extends HostTest {

    @Test
    void j1LoadsTheModIntoRegistriesPayloadsAndOneTab() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("pelralin", "multi_display_link");
        assertInstanceOf(MultiDisplayLinkBlock.class, BuiltInRegistries.BLOCK.get(id));
        assertEquals(PelraLinItems.MULTI_DISPLAY_LINK.get(), BuiltInRegistries.ITEM.get(id));
        assertEquals(PelraLinBlockEntityTypes.MULTI_DISPLAY_LINK.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertNotNull(PayloadRegistrar.toServer(MultiDisplayLinkPayload.TYPE.id()));
        // The link is listed only in the functional blocks tab; the redstone tab is posted but
        // gets nothing.
        assertEquals(List.of(PelraLinItems.MULTI_DISPLAY_LINK.get()), host.tabs.get(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of(), host.tabs.get(CreativeModeTabs.REDSTONE_BLOCKS));
    }

    @Test
    void j2PlacingTheBlockCreatesTheMultiBlockEntity() {
        MultiDisplayLinkBlockEntity link = assertInstanceOf(MultiDisplayLinkBlockEntity.class, host.level.getBlockEntity(ExampleHost.LINK));
        assertEquals(ExampleHost.SOURCE, link.getSourcePosition());
        assertEquals(ExampleHost.BOARD, link.getTargetPosition());
    }

    @Test
    void j3UsingTheLinkOpensItsTranslatedScreenOrSaysItIsInvalid() {
        run("use");
        assertInstanceOf(MultiDisplayLinkScreen.class, host.screen());
        // Every label on the opened screen must show translated text, not a raw key under
        // gui.pelralin.
        host.screen().renderables().stream().filter(Label.class::isInstance)
                .forEach(label -> assertTrue(!((Label) label).text.getString().contains("gui.pelralin"), ((Label) label).text.getString()));

        // Escape closes the screen, then the link is pointed at itself, which takes no text, so
        // use opens nothing and leaves the invalid message.
        run("key 256", "target 1 0 0", "use");
        assertNull(host.screen());
        assertEquals("create.display_link.invalid", host.player.lastMessage().getString());
    }

    @Test
    void j4EditsValueLineAndLabelOfAnEntry() {
        run("use", ADD, ADD, "scroll 100 78 2", "scroll 100 110 -1", LABEL_FIELD, "type Cap", CONFIRM);
        assertEquals(List.of(entry("current", 0), new MultiDisplayEntry(STRESS, "pelralin:stressometer", "percent_used", 1, "Cap", 2)), entries());
        assertEquals(List.of("256", "", "Cap 25%", ""), rows());
    }

    @Test
    void j5ConfirmAppliesTheEntriesAndRefreshesTheTarget() {
        run("use", ADD, CONFIRM);
        assertNull(host.screen());
        assertEquals(1, entries().size());
        // Confirming also makes the stress source the link's active source.
        assertEquals(DisplaySource.get(ResourceLocation.tryParse(STRESS)), host.link().activeSource);
        assertEquals("256", rows().get(0));
    }

    @Test
    void j6ShowsEachStressValueOnItsLine() {
        run("use", ADD, ADD, ADD, ADD, ADD, CONFIRM);
        assertEquals(List.of("256", "1024", "768", "25%\n75%"), rows());
    }

    @Test
    void j7RotatesOneEntryAtATimeEveryInterval() {
        run("use", ADD, ADD, "scroll 100 110 1", "scroll 145 135 1", CONFIRM);
        assertEquals("256", rows().get(0));
        // After 39 ticks the first entry still shows; the 40th switches to the second, and 40 more
        // wrap the index from 1 back to 0, giving 256 again.
        run("tick 39");
        assertEquals("256", rows().get(0));
        run("tick 1");
        assertEquals("1024", rows().get(0));
        run("tick 40");
        assertEquals("256", rows().get(0));
    }

    @Test
    void j8WrapsAnotherSourceWithTheEntrysConfigAndLabel() {
        // The entry takes the next source with a changed config and the label Load; that source's
        // two lines stay in one row, with the label only before the first.
        run("use", ADD, "scroll 100 30 1", "scroll 100 58 1", PAGE_BUTTON, LABEL_FIELD, "type Load", CONFIRM);
        assertEquals("Load 256 su used\n768 su free", rows().get(0));
    }

    @Test
    void j9PlainLinkShowsTheSourcesOwnText() {
        // With no entries the link acts as a plain link: its line is scrolled from 0 to 2, and the
        // source's own text lands there alone.
        run("use", "scroll 100 110 -2", CONFIRM);
        assertEquals(List.of("", "", "256 / 1024 su", ""), rows());
    }

    @Test
    void j10SourceGoneDropsSourceConfigAndEntries() {
        // Breaking the source and ticking 20 times makes the link drop the source, its entries and
        // its config.
        run("use", ADD, ADD, CONFIRM, "break 0 0 0", "tick 20");
        assertNull(host.link().activeSource);
        assertEquals(List.of(), entries());
        assertEquals(new CompoundTag(), host.link().getSourceConfig());
    }

    @Test
    void j10UnloadedEndChangesNothing() {
        // Chunk 0 0 holds all three blocks; with it unloaded, breaking the source and ticking
        // leave both entries.
        run("use", ADD, ADD, CONFIRM, "unload 0 0", "break 0 0 0", "tick 20");
        assertEquals(2, entries().size());
    }

    @Test
    void j11EntriesModeAndRotationSurviveReloadAndSafeCopy() {
        // After 40 ticks the rotation index is 1; had reload reset it, the next 40 ticks would
        // show 1024 instead of 256.
        run("use", ADD, ADD, "scroll 100 110 1", "scroll 145 135 1", CONFIRM, "tick 40");
        List<MultiDisplayEntry> before = entries();
        CompoundTag safe = new CompoundTag();
        // The writeSafe tag is taken before any reload and loaded into the reloaded link, which
        // must give the same entries and mode.
        host.link().writeSafe(safe, null);

        run("reload");
        assertEquals(before, entries());
        assertEquals(MultiDisplayMode.ROTATE, host.link().getMode());
        run("tick 40");
        assertEquals("256", rows().get(0));

        run("reload");
        host.link().loadWithComponents(safe, null);
        assertEquals(before, entries());
        assertEquals(MultiDisplayMode.ROTATE, host.link().getMode());
    }
}
