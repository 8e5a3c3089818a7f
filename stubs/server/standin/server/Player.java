// Plain stand-in of the game's server, loopback only: one player as the stand-in keeps it in memory.
package standin.server;

import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.player.model.HeroDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;

import org.apache.mina.core.session.IoSession;

import java.util.ArrayList;
import java.util.List;

/** A player: profile, the TCP session it is online on (null = offline) and its room seat. */
class Player {
    long id;
    String userName;
    String name;
    int gold;
    int headId;
    final List<HeroDto> heros = new ArrayList<HeroDto>();
    long rewardTime;
    /** Highest chapter cleared, for the ranking. */
    int level;
    IoSession session;
    Room room;
    int seat;
    /** GAMEING_JOIN_PUSH was sent since the last login. */
    boolean joinPushed;

    boolean owns(int heroId) {
        for (HeroDto hero : heros) {
            if (hero.mid == heroId) {
                return true;
            }
        }
        return false;
    }

    void addHero(int heroId) {
        HeroDto hero = new HeroDto();
        hero.mid = heroId;
        heros.add(hero);
    }

    PlayerDto toDto() {
        PlayerDto dto = new PlayerDto();
        dto.setId(id);
        dto.setName(name);
        dto.setGold(gold);
        dto.setHeadId(headId);
        dto.setRewardTime(rewardTime);
        dto.setHeros(new ArrayList<HeroDto>(heros));
        return dto;
    }

    OnlinePlayerDto toOnline() {
        OnlinePlayerDto dto = new OnlinePlayerDto();
        dto.playerId = id;
        dto.name = name;
        return dto;
    }
}
