package com.galmeto.engine.push.listener;

/** Handed to the engine with the other listeners; the engine keeps it for the mixed texture. */
public interface OnGetMixTextureListener {
}
