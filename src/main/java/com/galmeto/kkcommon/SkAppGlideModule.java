package com.galmeto.kkcommon;

import e.f.a.l.a_2;

/**
 * This class adds no members. All behaviour is inherited from a_2.
 */
public final class SkAppGlideModule extends a_2 {

}
