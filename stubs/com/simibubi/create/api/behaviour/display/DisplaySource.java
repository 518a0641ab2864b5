// Stand-in for Create's DisplaySource: a kind of text that a link reads from one kind of block entity.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class DisplaySource {
    private final Class<? extends BlockEntity> sourceType;

    protected DisplaySource(Class<? extends BlockEntity> sourceType) {
        this.sourceType = sourceType;
    }

    public static DisplaySource get(ResourceLocation id) {
        return CreateBuiltInRegistries.DISPLAY_SOURCE.get(id);
    }

    /**
     * The registered sources that read from the block entity at pos, in registration order.
     */
    public static List<DisplaySource> getAll(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return CreateBuiltInRegistries.DISPLAY_SOURCE.keySet().stream()
                .map(CreateBuiltInRegistries.DISPLAY_SOURCE::get)
                .filter(source -> source.sourceType.isInstance(blockEntity))
                .toList();
    }

    public abstract Component getName();

    protected abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    /**
     * Sends this source's text, made for the target's size, to the target from the given line on.
     */
    public void transferData(DisplayLinkContext context, DisplayTarget target, int line) {
        target.acceptText(line, provideText(context, target.provideStats(context)), context);
    }

    /**
     * Adds the widgets that edit this source's config to one of the screen's two config lines;
     * a source without a config adds none.
     */
    public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
    }
}
