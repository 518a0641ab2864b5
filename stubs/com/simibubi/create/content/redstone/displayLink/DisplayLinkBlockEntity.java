// Stand-in for Create's DisplayLinkBlockEntity: a link from its source block to its target, refreshed every second.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.foundation.advancement.AllAdvancements;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extends the plain BlockEntity, unlike Create's link, which is a smart block entity with
 * behaviours.
 */
public class DisplayLinkBlockEntity extends BlockEntity {
    private static final int REFRESH_TICKS = 20;

    public DisplaySource activeSource;
    public DisplayTarget activeTarget;
    public int targetLine;
    private BlockPos sourcePosition;
    private BlockPos targetPosition;
    private CompoundTag sourceConfig = new CompoundTag();
    private int refreshTicks;

    public DisplayLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.sourcePosition = pos;
        this.targetPosition = pos;
    }

    public void attach(BlockPos source, BlockPos target) {
        this.sourcePosition = source;
        this.targetPosition = target;
    }

    public BlockPos getSourcePosition() {
        return sourcePosition;
    }

    public BlockPos getTargetPosition() {
        return targetPosition;
    }

    public CompoundTag getSourceConfig() {
        return sourceConfig;
    }

    public void setSourceConfig(CompoundTag sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    /**
     * Only ponder scenes hold virtual links, and the stand-in has none.
     */
    public boolean isVirtual() {
        return false;
    }

    @Override
    public void tick() {
        if (level == null || level.isClientSide || isVirtual()) {
            return;
        }
        if (++refreshTicks >= REFRESH_TICKS) {
            refreshTicks = 0;
            updateGatheredData();
        }
    }

    /**
     * The plain link: the active source's text on the target, from the target line on.
     */
    public void updateGatheredData() {
        if (level == null || !level.isLoaded(sourcePosition) || !level.isLoaded(targetPosition)) {
            return;
        }
        activeTarget = DisplayTarget.get(level, targetPosition);
        if (activeSource != null && activeTarget != null) {
            activeSource.transferData(new DisplayLinkContext(level, this), activeTarget, targetLine);
        }
    }

    /**
     * The client level shares this block entity, so there is nothing to send it.
     */
    public void sendData() {
    }

    public void notifyUpdate() {
        setChanged();
        sendData();
    }

    /**
     * The stand-in world has no redstone to pulse.
     */
    public void sendPulseNextSync() {
    }

    /**
     * The stand-in world has no advancements to grant.
     */
    public void award(AllAdvancements advancement) {
    }

    public void writeSafe(CompoundTag tag, HolderLookup.Provider registries) {
        writeLink(tag);
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        writeLink(tag);
    }

    /**
     * The active source is found again from the "Id" in its config.
     */
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        targetLine = tag.getInt("TargetLine");
        sourcePosition = readPos(tag.getCompound("SourcePos"));
        targetPosition = readPos(tag.getCompound("TargetPos"));
        sourceConfig = tag.getCompound("SourceConfig").copy();
        activeSource = DisplaySource.get(ResourceLocation.tryParse(sourceConfig.getString("Id")));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }

    private void writeLink(CompoundTag tag) {
        tag.putInt("TargetLine", targetLine);
        tag.put("SourcePos", posTag(sourcePosition));
        tag.put("TargetPos", posTag(targetPosition));
        tag.put("SourceConfig", sourceConfig.copy());
    }

    private static CompoundTag posTag(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("X", pos.x());
        tag.putInt("Y", pos.y());
        tag.putInt("Z", pos.z());
        return tag;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z"));
    }
}
