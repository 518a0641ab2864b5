// Stand-in for Create's StressGaugeBlockEntity: a stressometer whose network stress and capacity the host sets.
package com.simibubi.create.content.kinetics.gauge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StressGaugeBlockEntity extends BlockEntity {
    private float stress;
    private float capacity;

    public StressGaugeBlockEntity(BlockPos pos, BlockState state) {
        // Passes a null type, unlike Create's gauge, which gets its registered type.
        super(null, pos, state);
    }

    public void updateStress(float stress, float capacity) {
        this.stress = stress;
        this.capacity = capacity;
    }

    public float getNetworkStress() {
        return stress;
    }

    public float getNetworkCapacity() {
        return capacity;
    }
}
