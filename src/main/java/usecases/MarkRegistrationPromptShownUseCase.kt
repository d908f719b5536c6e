package usecases

import app.fetch.RegistrationPromptManager

/** Records that the registration prompt was shown, through the manager that raises it. */
class MarkRegistrationPromptShownUseCase(val repository: RegistrationPromptManager)
