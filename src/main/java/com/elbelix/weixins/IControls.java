package com.elbelix.weixins;

/**
 * Callback taking an int code; MainActivity implements it with an empty body.
 */
public abstract interface IControls
{
  public abstract void refresh(int paramInt);
}
