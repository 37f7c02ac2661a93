/*
 * Registers every Ethereal Resonators chat command when the game fires RegisterCommandsEvent.
 * @EventBusSubscriber with this mod id makes the static onRegisterCommands listener known to the
 * event bus. Each command class supplies its own literal builder through a static register()
 * method, with its permission checks and arguments included.
 */
package net.melvevo.ethereal_resonators.commands;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "ethereal_resonators")
public class CommandRegistry {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each builder becomes a top-level node of the dispatcher, so every command is typed
        // directly by its literal name, such as /begin_match_ER; a new command needs its own line
        // here or it can never be reached.
        event.getDispatcher().register(AdequacyCheckCommand.register());
        event.getDispatcher().register(BiteTongueCommand.register());
        event.getDispatcher().register(ChangeWarningDistanceCommand.register());
        event.getDispatcher().register(CreateCageCommand.register());
        event.getDispatcher().register(DiplomaticChatCommand.register());
        event.getDispatcher().register(EndMatchCommand.register());
        event.getDispatcher().register(FindOutPlayerTeamCommand.register());
        event.getDispatcher().register(GetKitItemsCommand.register());
        event.getDispatcher().register(HelpCommand.register());
        event.getDispatcher().register(DontBotherCommand.register());
        event.getDispatcher().register(StatusCommand.register());
        event.getDispatcher().register(ManifestAtCommand.register());
        event.getDispatcher().register(ModGamerulesCommand.register());
        event.getDispatcher().register(SetTeamCoordinatesCommand.register());
        event.getDispatcher().register(RenameCommand.register());
        event.getDispatcher().register(SetPauseCommand.register());
        event.getDispatcher().register(SetGuideCommand.register());
        event.getDispatcher().register(SetSpectatorTeamCommand.register());
        event.getDispatcher().register(SetTeamBannerCommand.register());
        event.getDispatcher().register(SetLeaderCommand.register());
        event.getDispatcher().register(SpreadTeamsCommand.register());
        event.getDispatcher().register(TeamMessageShortcutCommand.register());
        event.getDispatcher().register(TeamMultiplierConsultationCommand.register());
        event.getDispatcher().register(BeginMatchCommand.register());
        event.getDispatcher().register(TransferCommand.register());
        event.getDispatcher().register(WhoGetsMyLifeForce.register());
        event.getDispatcher().register(IgnoreTeamCommand.register());
        event.getDispatcher().register(TeamHeartsConsultationCommand.register());
    }


}
