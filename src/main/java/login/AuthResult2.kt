package login

abstract class AuthResult2
