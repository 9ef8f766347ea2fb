// Stand-in for an animation effect of the maker's house-ad view (see com.obrobex.funnyad.e).
package com.obrobex.funnyad.effects;

public class Effect {
}
