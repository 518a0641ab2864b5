/*
 * Client-side configuration screen for a multi display link block entity. It copies the block
 * entity's entries into a draft list, lets the player pick, add, remove and edit entries, and
 * sends the whole draft to the server only when the confirm button is pressed. Every change of
 * selection, source or page goes through rebuild, which first saves any open generic config lines
 * into the selected entry, then clears and recreates all widgets from the draft and the current
 * world state. tick triggers a rebuild when the block at the source or target position changes,
 * and the selected entry's label is typed through the screen's own mouse, character and key
 * handlers.
 */
package com.pelralin.displaylink;

import com.pelralin.displaylink.source.MultiDisplaySourceAdapter;
import com.pelralin.displaylink.source.MultiDisplaySourceAdapters;
import com.pelralin.network.MultiDisplayLinkPayload;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.ModularGuiLine;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import com.simibubi.create.foundation.gui.widget.IconButton;
import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.createmod.catnip.gui.AbstractSimiScreen;
import net.createmod.catnip.gui.element.GuiGameElement;
import net.createmod.catnip.gui.widget.ElementWidget;
import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.lwjgl.glfw.GLFW;

public class MultiDisplayLinkScreen extends AbstractSimiScreen {
    /**
     * Barrier icon shown whenever a block yields no usable clone item stack.
     */
    private static final ItemStack FALLBACK = new ItemStack(Items.BARRIER);

    private final AllGuiTextures background = AllGuiTextures.DATA_GATHERER;
    private final MultiDisplayLinkBlockEntity blockEntity;
    /**
     * Working copy of the entries; edits stay here until saveAndClose sends the list to the
     * server.
     */
    private final List<MultiDisplayEntry> draftEntries = new ArrayList<>();

    /**
     * Starts empty so that currentAdapter, currentDisplaySource and currentSourceIndex return
     * their empty results before the first refresh.
     */
    private List<DisplaySource> sources = Collections.emptyList();
    private DisplayTarget target;
    private BlockState sourceState;
    private BlockState targetState;

    private ElementWidget sourceWidget;
    private ElementWidget targetWidget;
    private Label sourceTypeLabel;
    private SelectionScrollInput sourceTypeSelector;
    private Label targetLineLabel;
    private ScrollInput targetLineSelector;
    private Label modeLabel;
    private SelectionScrollInput modeSelector;
    private Label valueLabel;
    private SelectionScrollInput valueSelector;
    private Button addEntryButton;
    private Button removeEntryButton;
    private Button editPageButton;
    private IconButton confirmButton;
    private ModularGuiLine configLinePrimary;
    private ModularGuiLine configLineSecondary;
    /**
     * True while rebuild recreates widgets; the source selector's callback acts only when this is
     * false.
     */
    private boolean rebuildingUi;
    private boolean labelFieldFocused;
    /**
     * When true, entries using the generic adapter show the label field instead of the source's
     * configuration lines.
     */
    private boolean editLabelPage;
    /**
     * Index into draftEntries; clampSelectedEntry keeps it within bounds and sets it to 0 when the
     * list is empty.
     */
    private int selectedEntryIndex;

    public MultiDisplayLinkScreen(final MultiDisplayLinkBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        this.draftEntries.addAll(blockEntity.getEntries());
        // Preselects the last entry, e.g. index 2 for three entries; an empty list gives 0 rather
        // than -1.
        this.selectedEntryIndex = Math.max(0, this.draftEntries.size() - 1);
    }

    @Override
    protected void init() {
        // rebuild places every widget at offsets from guiLeft and guiTop, so the window size is
        // set before the base init and the first build.
        this.setWindowSize(this.background.getWidth(), this.background.getHeight());
        super.init();
        this.rebuild();
    }

    @Override
    public void tick() {
        super.tick();
        if (this.minecraft == null || this.minecraft.level == null) {
            return;
        }

        final BlockState latestSource = this.minecraft.level.getBlockState(this.blockEntity.getSourcePosition());
        final BlockState latestTarget = this.minecraft.level.getBlockState(this.blockEntity.getTargetPosition());
        // Block states are shared instances, so a reference comparison is enough to spot any
        // change; the rebuild also saves open config values first.
        if (this.sourceState != latestSource || this.targetState != latestTarget) {
            this.rebuild();
        }
    }

    private void rebuild() {
        // Must run before clearWidgets, because the config lines read their values from widgets
        // about to be dropped; without it, unsaved config edits would be lost.
        this.persistCurrentEntryState();
        this.rebuildingUi = true;
        this.clearWidgets();
        this.configLinePrimary = null;
        this.configLineSecondary = null;
        // Sources and target are refreshed before clamping and building, since every section reads
        // them.
        this.refreshSourceAndTarget();
        this.clampSelectedEntry();

        final int x = this.guiLeft;
        final int y = this.guiTop;

        // The source section goes first because currentAdapter, used by the entry and footer
        // sections, reads the newly built source selector.
        this.buildSourceSection(x, y);
        this.buildEntrySection(x, y);
        this.buildTargetSection(x, y);
        this.buildFooterSection(x, y);

        // Sits 33 pixels from the right edge and 24 from the bottom of the background texture.
        this.confirmButton = new IconButton(x + this.background.getWidth() - 33, y + this.background.getHeight() - 24, AllIcons.I_CONFIRM);
        this.confirmButton.withCallback(this::saveAndClose);
        this.addRenderableWidget(this.confirmButton);
        this.rebuildingUi = false;
    }

    private void refreshSourceAndTarget() {
        if (this.minecraft == null || this.minecraft.level == null) {
            return;
        }

        final ClientLevel level = this.minecraft.level;
        this.sourceState = level.getBlockState(this.blockEntity.getSourcePosition());
        this.targetState = level.getBlockState(this.blockEntity.getTargetPosition());
        // The order of this list defines the indices used by the source selector and
        // currentSourceIndex.
        this.sources = DisplaySource.getAll(level, this.blockEntity.getSourcePosition());
        this.target = DisplayTarget.get(level, this.blockEntity.getTargetPosition());
    }

    private void buildSourceSection(final int x, final int y) {
        final ItemStack sourceIcon = this.getCloneStack(this.sourceState, this.blockEntity.getSourcePosition());
        this.sourceWidget = new ElementWidget(x + 37, y + 26).showingElement(GuiGameElement.of(sourceIcon));
        this.addRenderableWidget(this.sourceWidget);

        this.sourceTypeLabel = new Label(x + 65, y + 30, CommonComponents.EMPTY).withShadow();
        // With no sources the label stays empty; renderWindow draws the no-source text at the same
        // spot.
        if (!this.sources.isEmpty()) {
            final int sourceIndex = this.currentSourceIndex();
            this.sourceTypeLabel.text = this.sources.get(sourceIndex).getName();
            // A selector is only built for two or more sources; with one, the null selector makes
            // other methods fall back to currentSourceIndex.
            if (this.sources.size() > 1) {
                this.sourceTypeSelector = new SelectionScrollInput(x + 61, y + 26, 135, 16);
                this.sourceTypeSelector.forOptions(this.sources.stream().map(DisplaySource::getName).toList())
                    .writingTo(this.sourceTypeLabel)
                    .titled(CreateLang.translateDirect("display_link.information_type"))
                    .calling(ignored -> {
                        // persistCurrentEntryState runs before the source is swapped, and since it
                        // clears the config lines, the persist inside the following rebuild does
                        // nothing.
                        if (!this.rebuildingUi) {
                            this.persistCurrentEntryState();
                            this.updateCurrentEntrySource(this.sourceTypeSelector.getState());
                            this.rebuild();
                        }
                    });
                this.sourceTypeSelector.setState(sourceIndex);
                this.addRenderableWidget(this.sourceTypeSelector);
            } else {
                this.sourceTypeSelector = null;
            }
        } else {
            this.sourceTypeSelector = null;
        }
        this.addRenderableWidget(this.sourceTypeLabel);
    }

    /**
     * Chooses one of three layouts: an unsupported notice, the generic source configuration, or
     * the adapter's own option list.
     */
    private void buildEntrySection(final int x, final int y) {
        final Optional<MultiDisplaySourceAdapter> adapter = this.currentAdapter();
        this.valueLabel = new Label(x + 65, y + 76, CommonComponents.EMPTY).withShadow();
        // Without an adapter for the source or without any entry there is nothing to edit.
        if (adapter.isEmpty() || this.draftEntries.isEmpty()) {
            this.valueSelector = null;
            this.valueLabel.text = Component.translatable("gui.pelralin.multi_display_link.unsupported");
            this.addRenderableWidget(this.valueLabel);
            return;
        }

        if (this.isUsingGenericSourceConfig()) {
            this.buildGenericSourceConfigSection(x, y);
            return;
        }

        this.buildCustomEntrySection(x, y, adapter.get());
    }

    private void buildCustomEntrySection(final int x, final int y, final MultiDisplaySourceAdapter adapter) {
        final List<String> optionIds = adapter.optionIds();
        final List<Component> optionLabels = optionIds.stream().map(adapter::optionLabel).toList();
        final MultiDisplayEntry selected = this.draftEntries.get(this.selectedEntryIndex);
        // An option id no longer offered by the adapter gives indexOf -1, so the selector falls
        // back to the first option.
        final int optionIndex = Math.max(0, optionIds.indexOf(selected.optionId()));
        this.valueLabel.text = optionLabels.get(optionIndex);

        this.valueSelector = new SelectionScrollInput(x + 61, y + 72, 135, 16);
        this.valueSelector.forOptions(optionLabels)
            .writingTo(this.valueLabel)
            .titled(Component.translatable("gui.pelralin.multi_display_link.entry_value"))
            .calling(state -> {
                // Reads selectedEntryIndex at call time and replaces the record, keeping
                // everything except adapter id and option id.
                final MultiDisplayEntry current = this.draftEntries.get(this.selectedEntryIndex);
                this.draftEntries.set(this.selectedEntryIndex, new MultiDisplayEntry(
                    current.sourceId(),
                    adapter.id(),
                    optionIds.get(state),
                    current.order(),
                    current.label(),
                    current.targetLine(),
                    current.sourceConfig().copy()
                ));
            });
        this.valueSelector.setState(optionIndex);
        this.addRenderableWidget(this.valueSelector);
        this.addRenderableWidget(this.valueLabel);
    }

    private void buildGenericSourceConfigSection(final int x, final int y) {
        this.valueSelector = null;
        final DisplaySource source = this.currentDisplaySource();
        if (source == null) {
            this.valueLabel.text = Component.translatable("gui.pelralin.multi_display_link.unsupported");
            this.addRenderableWidget(this.valueLabel);
            return;
        }

        // On the label page only a notice is shown here; the label field itself is drawn by
        // renderWindow.
        if (this.editLabelPage) {
            this.valueLabel.text = Component.translatable("gui.pelralin.multi_display_link.generic_output");
            this.addRenderableWidget(this.valueLabel);
            return;
        }

        this.configLinePrimary = new ModularGuiLine();
        this.configLineSecondary = new ModularGuiLine();

        final MultiDisplayEntry entry = this.draftEntries.get(this.selectedEntryIndex);
        // The source builds its widgets from the block entity's own config, so the entry's config
        // is swapped in for the two calls and the original restored right after.
        final CompoundTag original = this.blockEntity.getSourceConfig().copy();
        this.blockEntity.setSourceConfig(entry.sourceConfig().copy());
        final DisplayLinkContext context = new DisplayLinkContext(this.minecraft.level, this.blockEntity);
        // The true/false argument selects the first or second configuration row; the rows sit 21
        // pixels apart, matching the translations in renderWindow.
        source.initConfigurationWidgets(context, new ModularGuiLineBuilder(this.font, this.configLinePrimary, x + 60, y + 51), true);
        source.initConfigurationWidgets(context, new ModularGuiLineBuilder(this.font, this.configLineSecondary, x + 60, y + 72), false);
        this.blockEntity.setSourceConfig(original);

        // loadValues fills the widgets from a copy of the entry's config and registers interactive
        // widgets with the screen and the rest as render-only.
        final CompoundTag config = entry.sourceConfig().copy();
        this.configLinePrimary.loadValues(config, widget -> this.addRenderableWidget((GuiEventListener) widget), widget -> this.addRenderableOnly((Renderable) widget));
        this.configLineSecondary.loadValues(config, widget -> this.addRenderableWidget((GuiEventListener) widget), widget -> this.addRenderableOnly((Renderable) widget));
    }

    private void buildTargetSection(final int x, final int y) {
        final ItemStack targetIcon = this.getCloneStack(this.targetState, this.blockEntity.getTargetPosition());
        this.targetWidget = new ElementWidget(x + 37, y + 105).showingElement(GuiGameElement.of(targetIcon));
        this.addRenderableWidget(this.targetWidget);

        this.targetLineLabel = new Label(x + 65, y + 109, CommonComponents.EMPTY).withShadow();
        if (this.target == null || this.minecraft == null || this.minecraft.level == null) {
            this.targetLineSelector = null;
        } else {
            // The number of rows the target offers bounds the line selector.
            final int rows = this.target.provideStats(new DisplayLinkContext(this.minecraft.level, this.blockEntity)).maxRows();
            final int startIndex = Math.min(this.currentEntryTargetLine(), Math.max(0, rows - 1));
            this.targetLineLabel.text = this.target.getLineOptionText(startIndex);

            // A selector appears only when there is more than one row to choose from.
            if (rows > 1) {
                this.targetLineSelector = new ScrollInput(x + 61, y + 105, 135, 16).withRange(0, rows)
                    .titled(CreateLang.translateDirect("display_link.display_on"))
                    .inverted()
                    .calling(i -> {
                        this.targetLineLabel.text = this.target.getLineOptionText(i);
                        this.updateCurrentTargetLine(i);
                    })
                    .setState(startIndex);
                this.addRenderableWidget(this.targetLineSelector);
            } else {
                this.targetLineSelector = null;
            }
        }

        this.addRenderableWidget(this.targetLineLabel);
    }

    private void buildFooterSection(final int x, final int y) {
        final Label footerEntryLabel = new Label(x + 13, y + this.background.getHeight() - 20, CommonComponents.EMPTY).withShadow();
        final List<Component> entryOptions = this.buildEntryOptions();
        if (!entryOptions.isEmpty()) {
            // Valid because clampSelectedEntry ran earlier in rebuild and there is one option per
            // entry.
            footerEntryLabel.text = entryOptions.get(this.selectedEntryIndex);
            final SelectionScrollInput footerEntrySelector = new SelectionScrollInput(x + 9, y + this.background.getHeight() - 24, 70, 16);
            footerEntrySelector.forOptions(entryOptions)
                .writingTo(footerEntryLabel)
                .titled(Component.translatable("gui.pelralin.multi_display_link.entry"))
                .calling(state -> {
                    // Saves the config into the entry being left before the index changes.
                    this.persistCurrentEntryState();
                    this.selectedEntryIndex = state;
                    this.rebuild();
                });
            footerEntrySelector.setState(this.selectedEntryIndex);
            this.addRenderableWidget(footerEntrySelector);
        } else {
            footerEntryLabel.text = Component.translatable("gui.pelralin.multi_display_link.no_entries");
        }
        this.addRenderableWidget(footerEntryLabel);

        this.addEntryButton = Button.builder(Component.literal("+"), button ->
            this.currentAdapter().ifPresent(adapter -> {
                final List<String> optionIds = adapter.optionIds();
                // The add button does nothing when there is no adapter or it offers no options.
                if (optionIds.isEmpty()) {
                    return;
                }
                this.persistCurrentEntryState();
                // Gives the nth new entry the nth option, capped at the last, e.g. 2 entries and 5
                // options gives option index 2, 7 entries gives index 4.
                final String optionId = optionIds.get(Math.min(this.draftEntries.size(), optionIds.size() - 1));
                // The order equals the new entry's index, the label starts empty and the config
                // tag is fresh.
                this.draftEntries.add(new MultiDisplayEntry(this.currentSourceId(), adapter.id(), optionId, this.draftEntries.size(), "", this.nextTargetLine(), new CompoundTag()));
                this.selectedEntryIndex = this.draftEntries.size() - 1;
                // Opens the new entry on the configuration page rather than the label page.
                this.editLabelPage = false;
                this.rebuild();
            })
        ).bounds(x + 82, y + this.background.getHeight() - 24, 18, 16).build();
        this.addRenderableWidget(this.addEntryButton);

        this.removeEntryButton = Button.builder(Component.literal("x"), button -> {
            if (this.draftEntries.isEmpty()) {
                return;
            }
            this.persistCurrentEntryState();
            this.draftEntries.remove(this.selectedEntryIndex);
            // Every remaining entry is renumbered to its index and keeps its own adapter id.
            this.normalizeOrders();
            this.clampSelectedEntry();
            this.rebuild();
        }).bounds(x + 102, y + this.background.getHeight() - 24, 18, 16).build();
        // Disabled when there is no entry to remove.
        this.removeEntryButton.active = !this.draftEntries.isEmpty();
        this.addRenderableWidget(this.removeEntryButton);

        this.modeLabel = new Label(x + 132, y + this.background.getHeight() - 20, CommonComponents.EMPTY).withShadow();
        final List<Component> modeOptions = List.of(
            Component.translatable("gui.pelralin.multi_display_link.mode_all_short"),
            Component.translatable("gui.pelralin.multi_display_link.mode_rotate_short")
        );
        // ROTATE maps to state 1 and any other mode to state 0.
        final int modeState = this.blockEntity.getMode() == MultiDisplayMode.ROTATE ? 1 : 0;
        this.modeLabel.text = modeOptions.get(modeState);
        this.modeSelector = new SelectionScrollInput(x + 128, y + this.background.getHeight() - 24, 42, 16);
        this.modeSelector.forOptions(modeOptions)
            .writingTo(this.modeLabel)
            .titled(Component.translatable("gui.pelralin.multi_display_link.mode"))
            .calling(ignored -> {});
        this.modeSelector.setState(modeState);
        this.addRenderableWidget(this.modeSelector);
        this.addRenderableWidget(this.modeLabel);

        // The page toggle only exists for entries on the generic adapter.
        if (this.isUsingGenericSourceConfig()) {
            // The caption names the page the button switches to, not the current one.
            this.editPageButton = Button.builder(Component.translatable(this.editLabelPage ? "gui.pelralin.multi_display_link.edit_config_short" : "gui.pelralin.multi_display_link.edit_label_short"), button -> {
                this.persistCurrentEntryState();
                this.editLabelPage = !this.editLabelPage;
                this.rebuild();
            }).bounds(x + 172, y + this.background.getHeight() - 24, 28, 16).build();
            this.addRenderableWidget(this.editPageButton);
        } else {
            this.editPageButton = null;
        }
    }

    /**
     * Prefers the selected entry's stored source if it is still offered here, then the block
     * entity's active source, then index 0; an unparseable id is skipped.
     */
    private int currentSourceIndex() {
        if (this.sources.isEmpty()) {
            return 0;
        }

        if (!this.draftEntries.isEmpty()) {
            final ResourceLocation storedId = ResourceLocation.tryParse(this.draftEntries.get(this.selectedEntryIndex).sourceId());
            if (storedId != null) {
                final DisplaySource storedSource = DisplaySource.get(storedId);
                final int storedIndex = this.sources.indexOf(storedSource);
                if (storedIndex >= 0) {
                    return storedIndex;
                }
            }
        }

        if (this.blockEntity.activeSource != null) {
            final int activeIndex = this.sources.indexOf(this.blockEntity.activeSource);
            if (activeIndex >= 0) {
                return activeIndex;
            }
        }

        return 0;
    }

    private Optional<MultiDisplaySourceAdapter> currentAdapter() {
        if (this.minecraft == null || this.minecraft.level == null || this.sources.isEmpty()) {
            return Optional.empty();
        }

        // The live selector state wins when a selector exists; the min keeps the index inside the
        // list if it shrank.
        final int sourceIndex = this.sourceTypeSelector == null ? this.currentSourceIndex() : this.sourceTypeSelector.getState();
        final DisplaySource source = this.sources.get(Math.min(sourceIndex, this.sources.size() - 1));
        return MultiDisplaySourceAdapters.find(source, new DisplayLinkContext(this.minecraft.level, this.blockEntity));
    }

    private DisplaySource currentDisplaySource() {
        if (this.sources.isEmpty()) {
            return null;
        }
        final int sourceIndex = this.sourceTypeSelector == null ? this.currentSourceIndex() : this.sourceTypeSelector.getState();
        return this.sources.get(Math.min(sourceIndex, this.sources.size() - 1));
    }

    /**
     * Registry key of the current source as a string, or an empty string when there is no source
     * or key.
     */
    private String currentSourceId() {
        final DisplaySource source = this.currentDisplaySource();
        if (source == null) {
            return "";
        }
        final ResourceLocation id = CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(source);
        return id == null ? "" : id.toString();
    }

    /**
     * False when there is no adapter.
     */
    private boolean isUsingGenericSourceConfig() {
        return this.currentAdapter().map(adapter -> "pelralin:generic".equals(adapter.id())).orElse(false);
    }

    /**
     * Switches the selected entry to a new source, resetting option to the adapter's first (or
     * empty) and config to an empty tag while keeping order, label and target line; without an
     * adapter the entry stays unchanged.
     */
    private void updateCurrentEntrySource(final int sourceIndex) {
        if (this.draftEntries.isEmpty() || this.sources.isEmpty() || this.minecraft == null || this.minecraft.level == null) {
            return;
        }

        final DisplaySource source = this.sources.get(Math.min(sourceIndex, this.sources.size() - 1));
        final ResourceLocation id = CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(source);
        final String sourceId = id == null ? "" : id.toString();
        final Optional<MultiDisplaySourceAdapter> adapter = MultiDisplaySourceAdapters.find(source, new DisplayLinkContext(this.minecraft.level, this.blockEntity));
        if (adapter.isEmpty()) {
            return;
        }
        final List<String> optionIds = adapter.get().optionIds();
        final String optionId = optionIds.isEmpty() ? "" : optionIds.get(0);
        final MultiDisplayEntry current = this.draftEntries.get(this.selectedEntryIndex);
        this.draftEntries.set(this.selectedEntryIndex, new MultiDisplayEntry(
            sourceId,
            adapter.get().id(),
            optionId,
            current.order(),
            current.label(),
            current.targetLine(),
            new CompoundTag()
        ));
    }

    private List<Component> buildEntryOptions() {
        final List<Component> options = new ArrayList<>();
        for (int i = 0; i < this.draftEntries.size(); i++) {
            // Names are one-based, so option index i matches draftEntries index i, e.g. "Entry 1"
            // for index 0.
            options.add(Component.literal("Entry " + (i + 1)));
        }
        return options;
    }

    /**
     * After removing the last of three entries at index 2, the size becomes 2 and the index drops
     * to 1.
     */
    private void clampSelectedEntry() {
        if (this.draftEntries.isEmpty()) {
            this.selectedEntryIndex = 0;
            return;
        }
        this.selectedEntryIndex = Math.max(0, Math.min(this.selectedEntryIndex, this.draftEntries.size() - 1));
    }

    /**
     * E.g. after removing the middle of orders 0, 1, 2, the remaining entries get 0 and 1.
     */
    private void normalizeOrders() {
        for (int i = 0; i < this.draftEntries.size(); i++) {
            final MultiDisplayEntry entry = this.draftEntries.get(i);
            this.draftEntries.set(i, new MultiDisplayEntry(entry.sourceId(), entry.adapterId(), entry.optionId(), i, entry.label(), entry.targetLine(), entry.sourceConfig().copy()));
        }
    }

    private void persistCurrentEntryState() {
        // Returns early when there is no entry, the adapter is not generic, the label page is
        // open, or the lines were already saved or never built.
        if (this.draftEntries.isEmpty() || !this.isUsingGenericSourceConfig() || this.editLabelPage || this.configLinePrimary == null || this.configLineSecondary == null) {
            return;
        }
        final MultiDisplayEntry current = this.draftEntries.get(this.selectedEntryIndex);
        // Values are written into a copy, so the stored tag changes only through the set below.
        final CompoundTag config = current.sourceConfig().copy();
        this.configLinePrimary.saveValues(config);
        this.configLineSecondary.saveValues(config);
        this.draftEntries.set(this.selectedEntryIndex, new MultiDisplayEntry(current.sourceId(), current.adapterId(), current.optionId(), current.order(), current.label(), current.targetLine(), config));
        // The lines belong to this entry, so they are saved once. A later call, after the selection
        // has changed, must not write them into another entry.
        this.configLinePrimary = null;
        this.configLineSecondary = null;
    }

    private ItemStack getCloneStack(final BlockState state, final BlockPos pos) {
        if (this.minecraft == null || this.minecraft.level == null || state == null) {
            return FALLBACK;
        }
        final ItemStack asItem = state.getBlock().getCloneItemStack(this.minecraft.level, pos, state);
        // Null and empty stacks both fall back to the barrier icon.
        return asItem == null || asItem.isEmpty() ? FALLBACK : asItem;
    }

    private void saveAndClose() {
        // Saves pending config values before the draft is sent.
        this.persistCurrentEntryState();
        String sourceId = "";
        if (!this.sources.isEmpty()) {
            // Same source choice as currentDisplaySource: selector state if present, else
            // currentSourceIndex, clamped to the list.
            final int sourceIndex = this.sourceTypeSelector == null ? this.currentSourceIndex() : this.sourceTypeSelector.getState();
            final DisplaySource source = this.sources.get(Math.min(sourceIndex, this.sources.size() - 1));
            final ResourceLocation id = CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(source);
            if (id != null) {
                sourceId = id.toString();
            }
        }
        // Without a line selector the selected entry's stored line, or the block entity's line
        // when there are no entries, is sent.
        final int targetLine = this.targetLineSelector == null ? this.currentEntryTargetLine() : this.targetLineSelector.getState();
        CatnipServices.NETWORK.sendToServer(new MultiDisplayLinkPayload(
            this.blockEntity.getBlockPos(),
            sourceId,
            targetLine,
            this.modeSelector != null && this.modeSelector.getState() == 1 ? MultiDisplayMode.ROTATE.name() : MultiDisplayMode.MULTI_LINE.name(),
            this.blockEntity.getRotationIntervalTicks(),
            List.copyOf(this.draftEntries)
        ));
        // Calls the base close directly after the payload has been sent.
        super.onClose();
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    protected void renderWindow(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTicks) {
        final int x = this.guiLeft;
        final int y = this.guiTop;
        this.background.render(graphics, x, y);

        // The generic config rows draw their own widget backgrounds; other layouts get two flat
        // fields instead.
        if (this.isUsingGenericSourceConfig() && !this.editLabelPage) {
            graphics.pose().pushPose();
            // Moves down to the first config row, then 21 more to the second, matching the rows
            // built at y+51 and y+72.
            graphics.pose().translate(0, this.guiTop + 46, 0);
            if (this.configLinePrimary != null) {
                this.configLinePrimary.renderWidgetBG(this.guiLeft, graphics);
            }
            graphics.pose().translate(0, 21, 0);
            if (this.configLineSecondary != null) {
                this.configLineSecondary.renderWidgetBG(this.guiLeft, graphics);
            }
            graphics.pose().popPose();
        } else {
            // The first field holds the label text and the second lies under the value selector.
            this.renderFlatField(graphics, x + 61, y + 51, 135, 16);
            this.renderFlatField(graphics, x + 61, y + 72, 135, 16);
            this.renderLabelFieldText(graphics, x + 65, y + 56);
        }

        final Component header = Component.translatable("gui.pelralin.multi_display_link.title");
        // Centered: half the background width minus half the text width, e.g. a 220-wide window
        // and 60-wide title start at x+80.
        graphics.drawString(this.font, header, x + this.background.getWidth() / 2 - this.font.width(header) / 2, y + 4, 0x592424, false);

        if (this.sources.isEmpty()) {
            // Takes the place of the empty source label at the same position.
            graphics.drawString(this.font, CreateLang.translateDirect("display_link.no_source"), x + 65, y + 30, 0xD3D3D3, false);
        }
        if (this.target == null) {
            graphics.drawString(this.font, CreateLang.translateDirect("display_link.no_target"), x + 65, y + 109, 0xD3D3D3, false);
        }
    }

    /**
     * Draws a bevelled box: a one-pixel dark border outside, a gray fill, light top and left edges
     * and darker bottom and right edges; e.g. x 61 and width 135 give a border from 60 up to 197.
     */
    private void renderFlatField(final GuiGraphics graphics, final int x, final int y, final int width, final int height) {
        final int left = x - 1;
        final int top = y - 1;
        final int right = x + width + 1;
        final int bottom = y + height + 1;

        graphics.fill(left, top, right, bottom, 0xFF5A5A5A);
        graphics.fill(x, y, x + width, y + height, 0xFF9F9F9F);
        graphics.fill(x, y, x + width, y + 1, 0xFFF0F0F0);
        graphics.fill(x, y, x + 1, y + height, 0xFFF0F0F0);
        graphics.fill(x, y + height - 1, x + width, y + height, 0xFF6A6A6A);
        graphics.fill(x + width - 1, y, x + width, y + height, 0xFF6A6A6A);
    }

    private String currentLabelValue() {
        // Empty string when there are no entries, so callers can append and measure it freely.
        if (this.draftEntries.isEmpty()) {
            return "";
        }
        return this.draftEntries.get(this.selectedEntryIndex).label();
    }

    private void updateCurrentLabelValue(final String value) {
        if (this.draftEntries.isEmpty()) {
            return;
        }
        // Keeps at most 24 characters, so a 25th typed character is dropped.
        final String trimmed = value.length() > 24 ? value.substring(0, 24) : value;
        final MultiDisplayEntry current = this.draftEntries.get(this.selectedEntryIndex);
        this.draftEntries.set(this.selectedEntryIndex, new MultiDisplayEntry(
            current.sourceId(),
            current.adapterId(),
            current.optionId(),
            current.order(),
            trimmed,
            current.targetLine(),
            current.sourceConfig().copy()
        ));
    }

    private int currentEntryTargetLine() {
        if (this.draftEntries.isEmpty()) {
            // With no entries the block entity's own line is used; negative values become 0.
            return Math.max(0, this.blockEntity.targetLine);
        }
        return Math.max(0, this.draftEntries.get(this.selectedEntryIndex).targetLine());
    }

    private void updateCurrentTargetLine(final int targetLine) {
        if (this.draftEntries.isEmpty()) {
            return;
        }
        final MultiDisplayEntry current = this.draftEntries.get(this.selectedEntryIndex);
        this.draftEntries.set(this.selectedEntryIndex, new MultiDisplayEntry(
            current.sourceId(),
            current.adapterId(),
            current.optionId(),
            current.order(),
            current.label(),
            Math.max(0, targetLine),
            current.sourceConfig().copy()
        ));
    }

    private int nextTargetLine() {
        if (this.target == null || this.minecraft == null || this.minecraft.level == null) {
            // Without a target the next line is one past the last entry's line, with no upper
            // bound.
            return this.draftEntries.isEmpty() ? 0 : this.draftEntries.get(this.draftEntries.size() - 1).targetLine() + 1;
        }

        final int maxRows = this.target.provideStats(new DisplayLinkContext(this.minecraft.level, this.blockEntity)).maxRows();
        // One past the highest used line; an empty list gives -1 + 1 = 0.
        final int nextLine = this.draftEntries.stream()
            .mapToInt(MultiDisplayEntry::targetLine)
            .max()
            .orElse(-1) + 1;
        if (maxRows <= 0) {
            return Math.max(0, nextLine);
        }
        return Math.min(Math.max(0, nextLine), Math.max(0, maxRows - 1));
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        final int fieldX = this.guiLeft + 61;
        final int fieldY = this.guiTop + 51;
        // Hit test matches the flat field drawn at 61, 51 with size 135 by 16.
        final boolean insideLabelField = mouseX >= fieldX && mouseX < fieldX + 135 && mouseY >= fieldY && mouseY < fieldY + 16;
        final boolean labelEditorVisible = !this.draftEntries.isEmpty() && (!this.isUsingGenericSourceConfig() || this.editLabelPage);
        // Any click outside the field, or while the label editor is hidden, drops focus; the click
        // is still passed to the base handler.
        this.labelFieldFocused = insideLabelField && labelEditorVisible;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean charTyped(final char codePoint, final int modifiers) {
        // Only characters allowed in chat are appended.
        if (this.labelFieldFocused && StringUtil.isAllowedChatCharacter(codePoint)) {
            this.updateCurrentLabelValue(this.currentLabelValue() + codePoint);
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        if (this.labelFieldFocused) {
            // Backspace on an empty label falls through to the base handler.
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !this.currentLabelValue().isEmpty()) {
                final String value = this.currentLabelValue();
                this.updateCurrentLabelValue(value.substring(0, value.length() - 1));
                return true;
            }
            // Escape is consumed to unfocus the field, so it does not reach the base handler that
            // closes the screen.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.labelFieldFocused = false;
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void renderLabelFieldText(final GuiGraphics graphics, final int x, final int y) {
        final String labelValue = this.currentLabelValue();
        // A blank label shows a gray hint instead of the text.
        if (labelValue.isBlank()) {
            graphics.drawString(this.font, Component.translatable("gui.pelralin.multi_display_link.label_hint_box"), x, y, 0x6A6A6A, false);
            return;
        }

        // The underscore cursor appears only while focused and below the 24-character limit.
        final String rendered = this.labelFieldFocused && labelValue.length() < 24 ? labelValue + "_" : labelValue;
        graphics.drawString(this.font, rendered, x, y, 0x303030, false);
    }
}
