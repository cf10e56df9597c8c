/*
 * Empty class with no fields or behaviour of its own.
 */
package com.coloros.activation.bean

class RegisterReq
