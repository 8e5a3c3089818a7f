/*
 * Round-trips Result through ProtoUtil.toBytes and parseObject and checks that its loosely typed
 * content comes back as the object put in: first a ResLogin with a nested player and hero, then a
 * list of RankDto.
 */
package com.zalvovan.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.HeroDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.ranking.model.RankDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ProtoUtilTest {

    @Test
    public void resultContentComesBackAsItsConcreteClass() {
        PlayerDto player = new PlayerDto();
        // 1L << 32 | 7 = 4294967303, so the id needs its high word and must survive as a full
        // long.
        player.setId(1L << 32 | 7);
        HeroDto hero = new HeroDto();
        // The negative mid must come back for isExistHero(-71) to find it.
        hero.mid = -71;
        player.getHeros().add(hero);
        ResLogin login = new ResLogin();
        login.setPlayerDto(player);
        Result result = new Result();
        result.setContent(login);

        ResLogin back = (ResLogin) ProtoUtil.parseObject(ProtoUtil.toBytes(result), Result.class).getContent();
        assertEquals(player.getId(), back.getPlayerDto().getId());
        assertEquals(true, back.getPlayerDto().isExistHero(-71));

        RankDto rank = new RankDto();
        rank.name = "p1";
        ArrayList<RankDto> ranks = new ArrayList<RankDto>();
        ranks.add(rank);
        result.setContent(ranks);
        List<RankDto> list = (List<RankDto>) ProtoUtil.parseObject(ProtoUtil.toBytes(result), Result.class).getContent();
        assertEquals("p1", list.get(0).name);

        // A single zero byte parses to null, not to an empty Result.
        assertNull(ProtoUtil.parseObject(new byte[] {0}, Result.class));
    }
}
