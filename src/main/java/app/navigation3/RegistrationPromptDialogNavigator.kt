package app.navigation3

/**
 * A navigator that screens hand to the registration prompt dialog.
 */
interface RegistrationPromptDialogNavigator
