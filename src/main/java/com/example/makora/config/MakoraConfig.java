/*
 * Defines the mod's common Forge config under one "adaptation" section. The static block hands a
 * single builder to Common, whose constructor declares each value and keeps its handle, and only
 * then builds COMMON_SPEC. That order ties the handles in COMMON to that spec. Each numeric value
 * is bounded by the min and max given to defineInRange.
 */
package com.example.makora.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MakoraConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Common must be constructed before build(), because build() only includes the entries
        // already declared on this builder.
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    public static class Common {
        public final ForgeConfigSpec.IntValue adaptationTimeSeconds;
        public final ForgeConfigSpec.IntValue adaptationTimeVariance;
        public final ForgeConfigSpec.DoubleValue damageReductionPerStage;
        public final ForgeConfigSpec.DoubleValue damageIncreasePerStage;
        public final ForgeConfigSpec.BooleanValue keepAdaptationDefault;

        public Common(ForgeConfigSpec.Builder builder) {
            // Every key defined until the pop() below is nested under "adaptation".
            builder.push("adaptation");

            adaptationTimeSeconds = builder
                    .comment("Basic adaptation time (seconds)")
                    .defineInRange("adaptationTimeSeconds", 60, 10, 600);

            // The variance range of 0 to 300 is separate from the base time's 10 to 600.
            adaptationTimeVariance = builder
                    .comment("Adaptation time variance (seconds)")
                    .defineInRange("adaptationTimeVariance", 60, 0, 300);

            damageReductionPerStage = builder
                    .comment("Damage reduction per stage")
                    .defineInRange("damageReductionPerStage", 0.1, 0.0, 1.0);

            damageIncreasePerStage = builder
                    .comment("Damage increase per stage")
                    .defineInRange("damageIncreasePerStage", 0.01, 0.0, 1.0);

            keepAdaptationDefault = builder
                    .comment("Default value for keepadaptation command")
                    .define("keepAdaptationDefault", false);

            builder.pop();
        }
    }
}
