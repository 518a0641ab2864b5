/*
 * Checks the link's finer rules in nested groups: how the screen adds, removes and edits entries,
 * what the server accepts, how rendered values are laid onto the board's rows, how rotation counts
 * ticks, and how saved tags and the network codec read back. Screen tests drive the host with
 * clicks and scrolls. Server, output and rotation tests often skip the screen and send a payload
 * through the network, as HostTest.send does. Expected rows assume the stressometer at 256 of
 * 1024.
 */
package com.pelralin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;
import com.pelralin.displaylink.MultiDisplayMode;
import com.pelralin.example.ExampleHost;
import com.pelralin.network.MultiDisplayLinkPayload;
import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.simibubi.create.api.behaviour.display.DisplaySource;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class RulesTest extends HostTest {

    /**
     * Option ids of the link's entries, in entry order; lines() does the same for target lines.
     */
    List<String> options() {
        return entries().stream().map(MultiDisplayEntry::optionId).toList();
    }

    List<Integer> lines() {
        return entries().stream().map(MultiDisplayEntry::targetLine).toList();
    }

    @Nested
    class Screen {

        @Test
        void addPicksTheNextOptionAndFreeLineCappedAtTheLastRow() {
            // With two rows, the third add still takes the next option, remaining, but its line is
            // capped at row 1.
            run("rows 2", "use", ADD, ADD, ADD, CONFIRM);
            assertEquals(List.of("current", "max", "remaining"), options());
            assertEquals(List.of(0, 1, 1), lines());
        }

        @Test
        void removeRenumbersTheRestAndKeepsTheirAdapters() {
            // The third entry is switched to another source, whose option output uses the generic
            // adapter; scrolling the entry selector by -2 selects the first entry, which is
            // removed, and the rest are renumbered from 0.
            run("use", ADD, ADD, ADD, "scroll 100 30 1", "scroll 40 135 -2", REMOVE, CONFIRM);
            assertEquals(List.of("max", "output"), options());
            assertEquals(List.of(0, 1), entries().stream().map(MultiDisplayEntry::order).toList());
            assertEquals(List.of("pelralin:stressometer", "pelralin:generic"), entries().stream().map(MultiDisplayEntry::adapterId).toList());
        }

        @Test
        void eachEntryKeepsItsOwnConfigWhenAddingSelectingAndRemoving() {
            // The first entry gets another source and config, the second is added with its own,
            // and scrolling back selects the first before confirming; each row shows its own
            // entry's config.
            run("use", ADD, "scroll 100 30 1", "scroll 100 58 1", ADD, "scroll 40 135 -1", CONFIRM);
            assertEquals(List.of("256 su used\n768 su free", "256 su used"), rows().subList(0, 2));
            // On reopening the last entry is selected, so remove takes the second and the first
            // keeps its config.
            run("use", REMOVE, CONFIRM);
            assertEquals("256 su used\n768 su free", rows().get(0));
        }

        @Test
        void labelStopsAt24AndEscapeLeavesTheFieldBeforeClosing() {
            // The field keeps 24 of the 26 letters, backspace leaves 23, and the first escape only
            // leaves the field, so the screen stays open.
            run("use", ADD, LABEL_FIELD, "type abcdefghijklmnopqrstuvwxyz", "key 259", "key 256");
            assertNotNull(host.screen());
            // With the field left, typing zz changes nothing, so the label stays a to w.
            run("type zz", CONFIRM);
            assertEquals("abcdefghijklmnopqrstuvw", entries().get(0).label());
            // With no field focused, escape closes the screen.
            run("use", "key 256");
            assertNull(host.screen());
        }

        @Test
        void switchingSourceResetsOptionAndConfig() {
            run("use", ADD, "scroll 100 78 1", "scroll 100 30 1", "scroll 100 58 1", PAGE_BUTTON, "scroll 100 30 -1", CONFIRM);
            assertEquals(List.of(entry("current", 0)), entries());
        }
    }

    @Nested
    class Server {

        @Test
        void payloadOutOfReachChangesNothing() {
            // The server player is moved 19 blocks from the link, so its payload is ignored and
            // the board stays blank.
            host.serverPlayer.setPos(20, 0, 0);
            run("use", ADD, CONFIRM);
            assertEquals(List.of(), entries());
            assertEquals("", rows().get(0));
        }

        @Test
        void payloadForAnUnloadedBlockChangesNothing() {
            // With chunk 0 0 unloaded, the server leaves the entries empty after confirm.
            run("unload 0 0", "use", ADD, CONFIRM);
            assertEquals(List.of(), entries());
        }

        @Test
        void blankSourceIdTakesTheFirstEntrys() {
            // A blank source id in the payload takes the first entry's, here the stress source.
            send("", "MULTI_LINE", 40, entry("current", 0));
            assertEquals(DisplaySource.get(ResourceLocation.tryParse(STRESS)), host.link().activeSource);
            assertEquals("256", rows().get(0));
        }
    }

    @Nested
    class Output {

        @Test
        void linesPastTheTargetAreClampedToItsLastRow() {
            run("use", ADD, ADD, ADD, ADD, CONFIRM, "rows 3", "tick 20");
            assertEquals(List.of("256", "1024", "768\n25%"), rows());
        }

        @Test
        void aGapBetweenLinesIsLeftBlank() {
            run("use", ADD, ADD, ADD, CONFIRM, "use", "scroll 40 135 -1", REMOVE, CONFIRM);
            assertEquals(List.of("256", "", "768", ""), rows());
        }

        @Test
        void aOneRowTargetJoinsEverything() {
            // With one row, both values join in row 0.
            run("use", ADD, ADD, CONFIRM, "rows 1", "tick 20");
            assertEquals(List.of("256\n1024"), rows());
        }

        @Test
        void blankRendersAreSkippedAndNothingRenderedKeepsTheText() {
            send(STRESS, "MULTI_LINE", 40, entry("max", 0));
            // The unknown option renders nothing, so row 0 keeps 1024 from the first payload while
            // current fills row 1.
            send(STRESS, "MULTI_LINE", 40, entry("unknown", 0), entry("current", 1));
            assertEquals(List.of("1024", "256", "", ""), rows());
            run("stress 512 1024");
            // When nothing renders at all the board keeps its old text, so row 1 still reads 256
            // although stress is now 512.
            send(STRESS, "MULTI_LINE", 40, entry("unknown", 0));
            assertEquals(List.of("1024", "256", "", ""), rows());
        }
    }

    @Nested
    class Rotation {

        @Test
        void anIntervalUnder20IsRaisedTo20() {
            // Interval 5 is raised to 20: 19 ticks still show the first entry, and the 20th shows
            // the second.
            send(STRESS, "ROTATE", 5, entry("current", 0), entry("max", 0));
            run("tick 19");
            assertEquals("256", rows().get(0));
            run("tick 1");
            assertEquals("1024", rows().get(0));
        }

        @Test
        void theIndexIsClampedWhenFewerEntriesRender() {
            // Three entries but only two render; after 80 ticks the index is 2, clamped to the
            // last rendered entry, giving 1024 where a wrap over two would give 256.
            send(STRESS, "ROTATE", 40, entry("current", 0), entry("max", 0), entry("unknown", 0));
            run("tick 80");
            assertEquals("1024", rows().get(0));
        }
    }

    @Nested
    class Persistence {

        @Test
        void missingOrBadValuesReadAsTheirDefaults() {
            // The tag holds only a source id and a negative line, plus an unknown mode and no
            // interval.
            CompoundTag stored = new CompoundTag();
            stored.putString("SourceId", STRESS);
            stored.putInt("TargetLine", -3);
            ListTag list = new ListTag();
            list.add(stored);
            CompoundTag tag = new CompoundTag();
            tag.putString("MultiMode", "SIDEWAYS");
            tag.put("Entries", list);

            MultiDisplayLinkBlockEntity link = PelraLinBlockEntityTypes.MULTI_DISPLAY_LINK.get()
                    .create(ExampleHost.LINK, host.level.getBlockState(ExampleHost.LINK));
            link.loadWithComponents(tag, null);
            // The unknown mode reads as MULTI_LINE, the missing interval as 40, missing strings as
            // empty and line -3 as 0.
            assertEquals(MultiDisplayMode.MULTI_LINE, link.getMode());
            assertEquals(40, link.getRotationIntervalTicks());
            assertEquals(new MultiDisplayEntry(STRESS, "", "", 0, "", 0), link.getEntries().get(0));
        }

        @Test
        void thePayloadCodecGivesBackWhatItWasGiven() {
            CompoundTag config = new CompoundTag();
            config.putInt("Lines", 1);
            MultiDisplayLinkPayload payload = new MultiDisplayLinkPayload(ExampleHost.LINK, STRESS, 2, "ROTATE", 60,
                    List.of(entry("max", 1), new MultiDisplayEntry("create:stress_summary", "pelralin:generic", "output", 1, "Load", 3, config)));
            ByteBuf buffer = Unpooled.buffer();
            // Encoding into a buffer and decoding back must give an equal payload, including an
            // entry with its own config tag.
            MultiDisplayLinkPayload.STREAM_CODEC.encode(buffer, payload);
            assertEquals(payload, MultiDisplayLinkPayload.STREAM_CODEC.decode(buffer));
        }
    }
}
