/*
 * Contract for a single callback that refreshes by an integer type code; MainActivity's
 * implementation does nothing.
 */
package com.elbelix.weixins;

public interface IControls
{
  void refresh(int type);
}
