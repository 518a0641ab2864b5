// Stand-in for Create's CreateLang: texts under Create's "create." keys.
package com.simibubi.create.foundation.utility;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CreateLang {

    private CreateLang() {
    }

    public static MutableComponent translateDirect(String key) {
        return Component.translatable("create." + key);
    }
}
