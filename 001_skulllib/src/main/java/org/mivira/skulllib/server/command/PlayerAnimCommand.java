/*
 * Registers a /playeranim command with "play" and "stop" subcommands that start or stop player
 * animations on one target player. Forge calls onRegisterCommands when commands are registered,
 * and that builds the whole Brigadier tree. "play" takes an animation id from the PlayerAnims
 * registry and an optional layer id; with no layer, the animation goes to PlayerAnims.BASE_LAYER.
 * Each executor catches any exception, logs it, reports it to the source and returns 0.
 */
package org.mivira.skulllib.server.command;

import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.datafixers.util.Pair;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.player.IPlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimLayer;
import org.mivira.skulllib.server.anim.player.PlayerAnimType;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "skulllib")
public final class PlayerAnimCommand {
  private static final Logger log = LoggerFactory.getLogger(PlayerAnimCommand.class);
  
  /**
   * Reads the registry keys each time suggestions are requested, so the list matches the registry
   * contents at typing time rather than at class load.
   */
  private static final SuggestionProvider<CommandSourceStack> ANIMATION_SUGGESTIONS =
    (context, builder) -> SharedSuggestionProvider.m_82981_(PlayerAnims.REGISTRY.get().getKeys().stream().map(ResourceLocation::toString), builder);
  
  /**
   * Every PlayerAnimLayer value is offered; an unknown id is refused when the command runs.
   */
  private static final SuggestionProvider<CommandSourceStack> LAYER_SUGGESTIONS =
    (context, builder) -> SharedSuggestionProvider.m_82981_(
      PlayerAnimLayer.values().stream().<String>map(layer -> layer.getId().toString()),
      builder
    );
  
  /**
   * The requires predicate on the root node gates every subcommand below it. Both play forms
   * repeat the same lookup and decode steps and differ only in which layer they use.
   */
  @SubscribeEvent
  public static void onRegisterCommands(final @NotNull RegisterCommandsEvent event) {
    event.getDispatcher().register(
      Commands.m_82127_("playeranim").requires(source -> source.m_6761_(2))
      .then(
        Commands.m_82127_("play")
          .then(
            Commands.m_82129_("target", EntityArgument.m_91466_())
            .then(
              Commands.m_82129_("anim", ResourceLocationArgument.m_106984_())
                .suggests(ANIMATION_SUGGESTIONS)
                .then(
                  Commands.m_82129_("layer", ResourceLocationArgument.m_106984_())
                    .suggests(LAYER_SUGGESTIONS)
                    .executes(
                      context -> {
                        // Argument resolution sits inside the try, so a bad selector or a failed
                        // play reaches the catch and returns 0 instead of escaping to the
                        // dispatcher.
                        try {
                          // Resolves the target argument to a single ServerPlayer; if resolving
                          // fails, the exception is handled by the catch below.
                          final ServerPlayer target = EntityArgument.m_91474_(context,"target");
                          final ResourceLocation typeId = ResourceLocationArgument.m_107011_(context, "anim");
                          final ResourceLocation layerId = ResourceLocationArgument.m_107011_(context, "layer");
                    
                          // getOrDefault falls back to DEFAULT, so an unknown animation id is
                          // sent to the "not found" branch instead of playing.
                          final PlayerAnimType<?> type = PlayerAnims.REGISTRY.get().containsKey(typeId) ? PlayerAnims.getOrDefault(typeId) : null;
                          // An unknown layer id throws, and the error is shown to the source.
                          final PlayerAnimLayer layer = PlayerAnimLayer.getOrThrow(layerId);
                    
                          // A null type here means the id was not in the registry, so the command
                          // falls through to the "not found" reply.
                          if(type != null) {
                            // The wildcard type cannot accept an instance it created itself, so
                            // the cast ties createInstance's result and play's parameter to one
                            // concrete type.
                            @SuppressWarnings("unchecked") final PlayerAnimType<IPlayerAnim> castedType = (PlayerAnimType<IPlayerAnim>) type;
                            // Decoding an empty CompoundTag through the type's codec yields its
                            // default data; if decoding fails, result() is empty and null is
                            // passed to createInstance.
                            final IPlayerAnim defaultData = castedType.codec().decode(NbtOps.f_128958_, new CompoundTag()).result().map(Pair::getFirst).orElse(null);
                        
                            // The boolean from play only appears in the feedback text; the command
                            // returns 1 even when play returns false.
                            boolean success = PlayerAnims.play(target, castedType, castedType.createInstance(target, defaultData), layer);
                            context.getSource().m_288197_(() -> Component.m_237113_("Animation " + typeId + " played on " + layerId + ": " + success), true);
                            return 1;
                          }
                    
                          // Reached only for an unknown animation id, which returns 0 so the
                          // command counts as failed.
                          context.getSource().m_81352_(Component.m_237113_("Animation type not found: " + typeId));
                          return 0;
                  
                        } catch(Exception e) {
                          log.error("Failed to execute player animimation play command", e);
                          context.getSource().m_81352_(Component.m_237113_("Error executing command: " + e.getMessage()));
                          return 0;
                        }
                        
                      }
                    )
                )
                .executes(
                  context -> {
                    // Runs when the layer argument is left out; it behaves like the three-argument
                    // form but plays on PlayerAnims.BASE_LAYER.
                    try {
                      final ServerPlayer target = EntityArgument.m_91474_(context,"target");
                      final ResourceLocation typeId = ResourceLocationArgument.m_107011_(context, "anim");
                      
                      // The containsKey check keeps the fallback of getOrDefault from playing a
                      // default animation for an unknown id.
                      final PlayerAnimType<?> type = PlayerAnims.REGISTRY.get().containsKey(typeId) ? PlayerAnims.getOrDefault(typeId) : null;
                      if(type != null) {
                        @SuppressWarnings("unchecked") final PlayerAnimType<IPlayerAnim> castedType = (PlayerAnimType<IPlayerAnim>) type;
                        final IPlayerAnim defaultData = castedType.codec().decode(NbtOps.f_128958_, new CompoundTag()).result().map(Pair::getFirst).orElse(null);
                      
                        // With no layer given, the base layer is used, so an id such as a
                        // registered animation runs there.
                        boolean success = PlayerAnims.play(target, castedType, castedType.createInstance(target, defaultData), PlayerAnims.BASE_LAYER);
                        context.getSource().m_288197_(() -> Component.m_237113_("Anim " + typeId + " played: " + success), true);
                        return 1;
                      }
                      
                      context.getSource().m_81352_(Component.m_237113_("Animation type not found: " + typeId));
                      return 0;
                      
                    } catch(Exception e) {
                      log.error("Failed to execute player animation play command", e);
                      context.getSource().m_81352_(Component.m_237113_("Error executing command: " + e.getMessage()));
                      return 0;
                    }
                  }
                )
            )
          )
      ).then(
        Commands.m_82127_("stop")
          .then(
            Commands.m_82129_("target", EntityArgument.m_91466_())
            .executes(
              context -> {
                try {
                  final ServerPlayer target = EntityArgument.m_91474_(context,"target");
                  
                  // Stops every animation on the target, with no choice of layer or type.
                  PlayerAnims.stopAll(target);
                  // The target's display name is used in the feedback rather than the raw selector
                  // text.
                  context.getSource().m_288197_(() -> Component.m_237113_("Stopped all animations for " + target.m_7755_().getString()), true);
                  return 1;
                  
                } catch(Exception e) {
                  log.error("Failed to execute player animation stop command", e);
                  context.getSource().m_81352_(Component.m_237113_("Error executing command: " + e.getMessage()));
                  return 0;
                }
              }
            )
          )
      )
    );
  }
  
  /**
   * Throwing here also stops reflective construction, so the class is only ever used through its
   * static members.
   */
  private PlayerAnimCommand() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
