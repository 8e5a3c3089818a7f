/*
 * Maps a unit id and a skill slot to the skill image name held in R.skill. The ids are the same
 * mid values UnitFatoryT.create switches on; for example, -70 creates a Girl and -21 a MechA.
 * Skill slots run from -101 to -104, and any pair not listed yields null.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.R;

public class SkillUtil {
	/**
	 * Example: mid -71 with skill -103 returns R.skill.punch, while the same skill with mid -70
	 * returns R.skill.blaster. Callers must handle null for an unknown mid or slot.
	 */
	public static String getSkillImg(int mid, int skill) {
		switch (mid) {
		case -70:
			if (skill == -101)
				return R.skill.teleport;
			else if (skill == -102)
				return R.skill.lift;
			else if (skill == -103)
				return R.skill.blaster;
			else if (skill == -104)
				return R.skill.eclipse;
			// Each break is reached when a known mid gets a skill outside the slots it lists. It
			// falls through to the null return at the end.
			break;
		case -71:
			if (skill == -101)
				return R.skill.kick;
			else if (skill == -102)
				return R.skill.teleport;
			else if (skill == -103)
				return R.skill.punch;
			else if (skill == -104)
				return R.skill.lift;
			break;
		case -72:
			if (skill == -101)
				return R.skill.bomb;
			else if (skill == -102)
				return R.skill.acrobatic;
			else if (skill == -103)
				return R.skill.lift;
			else if (skill == -104)
				return R.skill.mask;
			break;
		case -73:
			if (skill == -101)
				return R.skill.headshot;
			else if (skill == -102)
				return R.skill.revolt;
			else if (skill == -103)
				return R.skill.lift;
			else if (skill == -104)
				return R.skill.blaster;
			break;
		case -74:
			if (skill == -101)
				return R.skill.kick;
			else if (skill == -102)
				return R.skill.blaster;
			else if (skill == -103)
				return R.skill.lift;
			else if (skill == -104)
				return R.skill.boat;
			break;
		case -75:
			if (skill == -101)
				return R.skill.kick;
			else if (skill == -102)
				return R.skill.teleport;
			else if (skill == -103)
				return R.skill.fist;
			else if (skill == -104)
				return R.skill.lift;
			break;
		case -76:
			if (skill == -101)
				return R.skill.winchester;
			else if (skill == -102)
				return R.skill.kick;
			else if (skill == -103)
				return R.skill.gunshot;
			else if (skill == -104)
				return R.skill.lift;
			break;
		case -77:
			if (skill == -101)
				return R.skill.orc3;
			else if (skill == -102)
				return R.skill.sprint;
			else if (skill == -103)
				return R.skill.lift;
			else if (skill == -104)
				return R.skill.mech3;
			break;
		case -78:
			if (skill == -101)
				return R.skill.tank1;
			else if (skill == -102)
				return R.skill.tank2;
			else if (skill == -103)
				return R.skill.tank3;
			else if (skill == -104)
				return R.skill.blaster;
			break;
		case -79:
			if (skill == -101)
				return R.skill.bulldozer;
			else if (skill == -102)
				return R.skill.lever;
			else if (skill == -103)
				return R.skill.mech;
			else if (skill == -104)
				return R.skill.overdrive;
			break;
		// Ids -21, -24 and -25 define only three slots, so skill -104 returns null for them.
		case -21:
			if (skill == -101)
				return R.skill.mech1;
			else if (skill == -102)
				return R.skill.mech2;
			else if (skill == -103)
				return R.skill.mech3;
			break;
		case -22:
			if (skill == -101)
				return R.skill.shield;
			else if (skill == -102)
				return R.skill.teleport;
			else if (skill == -103)
				return R.skill.running;
			else if (skill == -104)
				return R.skill.sword;
			break;
		case -23:
			if (skill == -101)
				return R.skill.acrobatic;
			else if (skill == -102)
				return R.skill.sprint;
			else if (skill == -103)
				return R.skill.catchx;
			else if (skill == -104)
				return R.skill.blaster;
			break;
		case -24:
			if (skill == -101)
				return R.skill.trex1;
			else if (skill == -102)
				return R.skill.trex2;
			else if (skill == -103)
				return R.skill.trex3;
			break;
		case -25:
			if (skill == -101)
				return R.skill.orc1;
			else if (skill == -102)
				return R.skill.orc2;
			else if (skill == -103)
				return R.skill.orc3;
			break;
		}
		// Also reached directly for any mid with no case, such as the building ids that
		// UnitFatoryT handles.
		return null;
	}
}
