/*
 * Combines IUser and IPay into one type; it declares nothing of its own.
 */
package com.melraria.core.base;

public interface IUserPay extends IComponent,IUser,IPay{

}
