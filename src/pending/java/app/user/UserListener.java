package app.user;

import repository.ConfigRepository;

/**
 * Declares nothing beyond ConfigRepository.
 */
public interface UserListener extends ConfigRepository {
}
