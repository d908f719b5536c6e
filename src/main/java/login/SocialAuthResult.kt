package login

abstract class SocialAuthResult
