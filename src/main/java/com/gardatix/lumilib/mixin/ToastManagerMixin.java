package com.gardatix.lumilib.mixin;

import com.gardatix.lumilib.client.ServerToast;

import java.util.BitSet;

import net.minecraft.class_332;
import net.minecraft.class_374;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the toast manager's render pass and draws {@link ServerToast} notices after vanilla's
 * toasts, passing the length of the occupied-slot bit set.
 */
@Mixin(class_374.class)
public abstract class ToastManagerMixin {

    @Shadow @Final private BitSet field_39931;

    /**
     * TAIL makes the notices draw after, and so over, vanilla's toasts.
     */
    @Inject(method = "method_1996(Lnet/minecraft/class_332;)V", at = @At("TAIL"))
    private void lumilib$drawServerNotices(class_332 graphics, CallbackInfo ci) {
        // length() is the highest set slot index plus one, not the count of occupied slots; it is
        // 0 when no slot is occupied.
        ServerToast.draw(graphics, field_39931.length());
    }
}
