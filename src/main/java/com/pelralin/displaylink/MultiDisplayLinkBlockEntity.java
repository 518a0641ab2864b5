/*
 * Create display link that fills one target from several configured entries of one source, either
 * laid out on their own target lines (MULTI_LINE) or shown one at a time in turn (ROTATE). The
 * server tick advances the rotation. updateGatheredData resolves the source and target, renders
 * each entry through an adapter, arranges the results into lines and pushes them to the target.
 * Entries, mode, interval and rotation progress are saved and synced with the base link data.
 */
package com.pelralin.displaylink;

import com.pelralin.displaylink.source.MultiDisplaySourceAdapter;
import com.pelralin.displaylink.source.MultiDisplaySourceAdapters;
import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.foundation.advancement.AllAdvancements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class MultiDisplayLinkBlockEntity extends DisplayLinkBlockEntity {

    /**
     * Ticks between rotation steps when none is saved; the setter and read raise anything below 20
     * to 20.
     */
    private static final int DEFAULT_ROTATION_INTERVAL = 40;

    /**
     * Stored in the order set; rendering sorts by each entry's order value.
     */
    private final List<MultiDisplayEntry> entries = new ArrayList<>();
    private MultiDisplayMode mode = MultiDisplayMode.MULTI_LINE;
    private int rotationIntervalTicks = DEFAULT_ROTATION_INTERVAL;
    /**
     * Ticks since the last step; it and activeRotationIndex reset to 0 whenever entries or mode
     * change.
     */
    private int rotationTicks;
    private int activeRotationIndex;

    public MultiDisplayLinkBlockEntity(BlockPos pos, BlockState state) {
        super(PelraLinBlockEntityTypes.MULTI_DISPLAY_LINK.get(), pos, state);
    }

    @Override
    public void tick() {
        super.tick();

        // Rotation runs only server-side, in a non-virtual world and in ROTATE mode.
        if (level == null || level.isClientSide || isVirtual() || mode != MultiDisplayMode.ROTATE) {
            return;
        }
        // With no source or fewer than two entries there is nothing to cycle.
        if (activeSource == null || entries.size() < 2) {
            return;
        }

        rotationTicks++;
        // With the default 40, the counter reaches 40 on the 40th tick, resets, steps the index
        // and redraws at once.
        if (rotationTicks >= rotationIntervalTicks) {
            rotationTicks = 0;
            activeRotationIndex = MultiDisplayLinkLogic.advanceRotationIndex(activeRotationIndex, entries.size());
            updateGatheredData();
        }
    }

    @Override
    public void updateGatheredData() {
        if (level == null) {
            return;
        }

        BlockPos sourcePosition = getSourcePosition();
        BlockPos targetPosition = getTargetPosition();
        // If either end is unloaded the method returns before touching any state.
        if (!level.isLoaded(targetPosition) || !level.isLoaded(sourcePosition)) {
            return;
        }

        DisplayTarget target = DisplayTarget.get(level, targetPosition);
        List<DisplaySource> sources = DisplaySource.getAll(level, sourcePosition);
        boolean modified = false;

        // Compared by identity; a changed target is adopted and flagged for sync.
        if (activeTarget != target) {
            activeTarget = target;
            modified = true;
        }

        // When the source block no longer offers the chosen source, the source, its config and
        // every entry are dropped.
        if (activeSource != null && !sources.contains(activeSource)) {
            activeSource = null;
            setSourceConfig(new CompoundTag());
            entries.clear();
            modified = true;
        }

        if (modified) {
            notifyUpdate();
        }

        if (activeSource == null || activeTarget == null) {
            return;
        }

        DisplayLinkContext context = new DisplayLinkContext(level, this);
        // With no entries it acts as a plain display link, letting the source write straight to
        // targetLine.
        if (entries.isEmpty()) {
            activeSource.transferData(context, activeTarget, targetLine);
            sendPulseNextSync();
            sendData();
            award(AllAdvancements.DISPLAY_LINK);
            return;
        }

        // The target's row count bounds each entry's line.
        List<RenderedEntry> rendered = collectRenderedEntries(context, activeTarget.provideStats(context).maxRows());
        // Nothing visible rendered, so the target keeps its current text.
        if (rendered.isEmpty()) {
            return;
        }

        PositionedOutput output = buildOutput(rendered, activeTarget.provideStats(context).maxRows());
        if (output.lines().isEmpty()) {
            return;
        }

        // Display boards get the lines as flap text first; every target, boards included, then
        // receives acceptText at the same start line.
        if (activeTarget instanceof DisplayBoardTarget displayBoardTarget) {
            List<List<MutableComponent>> flapOutput = new ArrayList<>();
            for (MutableComponent line : output.lines()) {
                flapOutput.add(List.of(line));
            }
            displayBoardTarget.acceptFlapText(output.startLine(), flapOutput, context);
        }

        activeTarget.acceptText(output.startLine(), output.lines(), context);
        sendPulseNextSync();
        sendData();
        award(AllAdvancements.DISPLAY_LINK);
    }

    /**
     * Renders entries sorted by order; the sort is stable, so ties keep list order. Entries whose
     * id resolves to no source, or whose source has no adapter, are skipped, as are blank results.
     */
    private List<RenderedEntry> collectRenderedEntries(DisplayLinkContext context, int maxRows) {
        List<RenderedEntry> rendered = new ArrayList<>();
        entries.stream()
                .sorted(Comparator.comparingInt(MultiDisplayEntry::order))
                .forEach(entry -> {
                    DisplaySource source = DisplaySource.get(ResourceLocation.tryParse(entry.sourceId()));
                    if (source == null) {
                        return;
                    }
                    Optional<MultiDisplaySourceAdapter> adapter = MultiDisplaySourceAdapters.find(source, context);
                    if (adapter.isEmpty()) {
                        return;
                    }
                    Component component = adapter.get().render(source, context, entry);
                    // Example: maxRows 4 and targetLine 7 give min(7, 3) = 3; maxRows 0 gives 0.
                    int clampedLine = maxRows <= 0 ? 0 : Math.min(entry.targetLine(), Math.max(0, maxRows - 1));
                    if (component instanceof MutableComponent mutable && !mutable.getString().isBlank()) {
                        rendered.add(new RenderedEntry(clampedLine, mutable));
                    } else if (!component.getString().isBlank()) {
                        rendered.add(new RenderedEntry(clampedLine, Component.literal(component.getString())));
                    }
                });
        return rendered;
    }

    private PositionedOutput buildOutput(List<RenderedEntry> rendered, int maxRows) {
        if (rendered.isEmpty()) {
            return new PositionedOutput(0, List.of());
        }

        if (mode == MultiDisplayMode.ROTATE) {
            // Skipped entries can leave fewer rendered than configured, so the index is clamped:
            // index 2 with 2 rendered shows index 1, alone on its own target line.
            int index = Math.min(activeRotationIndex, rendered.size() - 1);
            RenderedEntry entry = rendered.get(index);
            return new PositionedOutput(entry.targetLine(), List.of(entry.text()));
        }

        if (maxRows <= 1) {
            return new PositionedOutput(0, List.of(joinMultiline(rendered.stream().map(RenderedEntry::text).toList())));
        }

        int startLine = rendered.stream().mapToInt(RenderedEntry::targetLine).min().orElse(0);
        int endLine = rendered.stream().mapToInt(RenderedEntry::targetLine).max().orElse(startLine);
        List<MutableComponent> lines = new ArrayList<>();

        for (int line = startLine; line <= endLine; line++) {
            int currentLine = line;
            List<MutableComponent> matching = rendered.stream()
                    .filter(entry -> entry.targetLine() == currentLine)
                    .map(RenderedEntry::text)
                    .toList();
            lines.add(matching.isEmpty() ? Component.literal("") : joinMultiline(matching));
        }

        return new PositionedOutput(startLine, lines);
    }

    /**
     * Only each component's string is kept, joined by MultiDisplayLinkLogic, so styling is
     * dropped.
     */
    public static MutableComponent joinMultiline(List<? extends Component> lines) {
        return Component.literal(MultiDisplayLinkLogic.joinLines(
                lines.stream().map(Component::getString).toList()));
    }

    /**
     * Returns an unmodifiable snapshot, so callers change entries only through setEntries.
     */
    public List<MultiDisplayEntry> getEntries() {
        return List.copyOf(entries);
    }

    public void setEntries(List<MultiDisplayEntry> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        // Restart rotation at the first entry of the new list.
        activeRotationIndex = 0;
        rotationTicks = 0;
        setChanged();
    }

    public MultiDisplayMode getMode() {
        return mode;
    }

    public void setMode(MultiDisplayMode mode) {
        this.mode = mode;
        activeRotationIndex = 0;
        rotationTicks = 0;
        setChanged();
    }

    public int getRotationIntervalTicks() {
        return rotationIntervalTicks;
    }

    public void setRotationIntervalTicks(int rotationIntervalTicks) {
        // Example: a request of 5 ticks is stored as 20.
        this.rotationIntervalTicks = Math.max(20, rotationIntervalTicks);
        setChanged();
    }
    /**
     * Both this and write append the same multi data after the base link fields.
     */
    @Override
    public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
        super.writeSafe(tag, registries);
        writeMultiData(tag);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        writeMultiData(tag);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // An unknown or missing name falls back to MULTI_LINE.
        mode = MultiDisplayMode.byName(tag.getString("MultiMode"));
        rotationIntervalTicks = tag.contains("RotationInterval") ? Math.max(20, tag.getInt("RotationInterval")) : DEFAULT_ROTATION_INTERVAL;
        activeRotationIndex = tag.getInt("RotationIndex");
        rotationTicks = tag.getInt("RotationTicks");
        entries.clear();
        // The list is requested as compounds, so each element casts to CompoundTag.
        ListTag list = tag.getList("Entries", Tag.TAG_COMPOUND);
        for (Tag entryTag : list) {
            entries.add(MultiDisplayEntry.read((CompoundTag) entryTag));
        }
    }

    private void writeMultiData(CompoundTag tag) {
        tag.putString("MultiMode", mode.name());
        tag.putInt("RotationInterval", rotationIntervalTicks);
        tag.putInt("RotationIndex", activeRotationIndex);
        tag.putInt("RotationTicks", rotationTicks);
        ListTag list = new ListTag();
        for (MultiDisplayEntry entry : entries) {
            list.add(entry.write());
        }
        tag.put("Entries", list);
    }

    /**
     * One rendered entry with its clamped line.
     */
    private record RenderedEntry(int targetLine, MutableComponent text) {
    }

    /**
     * Consecutive lines to write, beginning at startLine.
     */
    private record PositionedOutput(int startLine, List<MutableComponent> lines) {
    }
}
