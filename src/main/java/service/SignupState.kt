/*
 * Abstract, unsealed base of signup states; a when over it needs else.
 */
package service

abstract class SignupState
