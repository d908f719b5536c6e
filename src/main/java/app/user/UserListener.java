/*
 * Marker interface; it adds no members to ConfigRepository.
 */
package app.user;

import config.ConfigRepository;

public interface UserListener extends ConfigRepository {
}
