/*
 * Singleton that starts the Effekseer runtime, builds one EffekseerManager bound to a camera, and
 * loads a fixed set of particle effects from .efk asset paths into public fields. init must run
 * before draw, because draw dereferences the manager that init creates. Inside init the order
 * matters: the native setup comes first, then the manager, then loadAll, which creates each effect
 * against that manager. Loading is guarded by isLoad, so it happens once. draw hands the frame
 * delta to the manager's draw.
 */
package com.zalvovan.viewt.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

/**
 * 特效资源的加载与绘制
 */
public class EffekUtilA {

	/**
	 * Returns the eagerly created shared instance; manager and the effect fields stay null until
	 * init has run.
	 */
	public static EffekUtilA get(){
		return instance;
	}
	
	/**
	 * Created when the class loads; the private constructor stops any other instance being made.
	 */
	private final static EffekUtilA instance = new EffekUtilA();
	/**
	 * Bound to the camera passed to init; every effect is constructed with it, so it must exist
	 * before loadAll runs.
	 */
	public EffekseerManager manager;
	public  ParticleEffekseer fire;
	public ParticleEffekseer smoke;
	public ParticleEffekseer fireball;
	public ParticleEffekseer smokeup;
	public ParticleEffekseer firesmokeup;
	public ParticleEffekseer firegreen;
	public ParticleEffekseer firelittle;
	public ParticleEffekseer hit_eff;
	public ParticleEffekseer boomsmall;
	public ParticleEffekseer smallWater;
	public ParticleEffekseer hited;
	public ParticleEffekseer lightningStrike;
	public ParticleEffekseer lightning;
	public ParticleEffekseer lightningsamll;
	public ParticleEffekseer smokebig;
	
	public ParticleEffekseer around;
	public ParticleEffekseer aroundb;
	public ParticleEffekseer aroundin;
	public ParticleEffekseer laserHit;
	public ParticleEffekseer laser;
	public ParticleEffekseer laserFire;
	public ParticleEffekseer aura;
	public ParticleEffekseer aura_green;
	public ParticleEffekseer hit_effx;
	public ParticleEffekseer hit_eff2;
	public ParticleEffekseer hitbig;
	public ParticleEffekseer hpadd;
	public ParticleEffekseer push;
	public ParticleEffekseer pushlittle;
	public ParticleEffekseer laser5;
	public ParticleEffekseer laserAll;
	public ParticleEffekseer god;
	public ParticleEffekseer oneSmoke;
	public ParticleEffekseer missileBoost;
	public ParticleEffekseer magicFire1;
	public ParticleEffekseer magicFire2;
	public ParticleEffekseer halo;
	public ParticleEffekseer sword1;
	public ParticleEffekseer blood;
	public ParticleEffekseer water;
	
	private EffekUtilA(){}
	
    //初始化
	public void init(Camera camera){
		// must call this.
		EffekseerManager.InitializeEffekseer();
		
		manager = new EffekseerManager(camera);
		
		loadAll();
	}
	
	/**
	 * Set at the end of loadAll whether or not every load succeeded, so a repeated call returns at
	 * once.
	 */
	public boolean isLoad ;
    private void loadAll(){
    	if(isLoad) return;
    	// One try covers all loads, so an exception from any one stops the rest; fields after it
    	// stay null while isLoad still becomes true.
    	try {
    		boomsmall = new ParticleEffekseer(manager);
    		boomsmall.load("efks/01_Pierre01/boomsmall.efk",true);
    		smallWater = new ParticleEffekseer(manager);
    		smallWater.load("efks/02_Tktk03/SmallWater.efk",true);
    		hited = new ParticleEffekseer(manager);
    		hited.load("efks/01_AndrewFM01/hited.efk",true);
    		fire = new ParticleEffekseer(manager);
    		fire.load("efks/01_Pierre01/fire.efk",true);
    		lightningStrike = new ParticleEffekseer(manager);
    		lightningStrike.load("efks/01_Pierre01/LightningStrike.efk",true);
    		lightning = new ParticleEffekseer(manager);
    		lightning.load("efks/01_Pierre01/lightning.efk",true);
    		lightningsamll = new ParticleEffekseer(manager); 
    		lightningsamll.load("efks/01_Pierre01/lightningsmall.efk",true);
    		smoke = new ParticleEffekseer(manager);
    		// The smoke field holds the PhantasmMeteor effect, not a file named smoke.
    		smoke.load("efks/01_Pierre01/PhantasmMeteor.efk",true);
    		smokebig = new ParticleEffekseer(manager);
    		smokebig.load("efks/01_Pierre01/smokebig.efk",true);
    		smokeup = new ParticleEffekseer(manager);
    		smokeup.load("efks/01_Pierre01/smokeup.efk",true);
    		firesmokeup = new ParticleEffekseer(manager);
    		firesmokeup.load("efks/01_Pierre01/firesmokeup.efk",true);
    		fireball = new ParticleEffekseer(manager);
    		// The fireball field loads frameball.efk.
    		fireball.load("efks/01_Pierre01/frameball.efk",true);
    		firelittle = new ParticleEffekseer(manager);
    		firelittle.load("efks/01_Pierre01/firelittle.efk",true);
    		firegreen = new ParticleEffekseer(manager);
    		firegreen.load("efks/01_Pierre01/firegreen.efk",true);
    		hit_eff = new ParticleEffekseer(manager);
    		hit_eff.load("efks/00_Basic/hit_eff.efk",true);
    		around = new ParticleEffekseer(manager);
    		around.load("efks/01_Pierre02/around.efk",true);
    		aroundb = new ParticleEffekseer(manager);
    		aroundb.load("efks/01_Pierre02/aroundb.efk",true);
    		aroundin = new ParticleEffekseer(manager);
    		aroundin.load("efks/01_Pierre02/aroundin.efk",true);
    		laser = new ParticleEffekseer(manager);
    		laser.load("efks/00_Basic/Laser01.efk",true);
    		laserHit = new ParticleEffekseer(manager);
    		laserHit.load("efks/00_Basic/Laser01Hit.efk",true);
    		laserFire = new ParticleEffekseer(manager);
    		laserFire.load("efks/00_Basic/Laser03.efk",true);
    		aura = new ParticleEffekseer(manager);
    		aura.load("efks/01_Suzuki01/aura.efk",true);
    		aura_green = new ParticleEffekseer(manager);
    		aura_green.load("efks/01_Suzuki01/aura_green.efk",true);
    		hit_effx = new ParticleEffekseer(manager);
    		hit_effx.load("efks/01_AndrewFM01/hit_effx.efk",true);
    		hit_eff2 = new ParticleEffekseer(manager);
    		// hit_eff2 holds the hit_small effect.
    		hit_eff2.load("efks/01_AndrewFM01/hit_small.efk",true);
    		hitbig = new ParticleEffekseer(manager);
    		hitbig.load("efks/01_AndrewFM01/hitbig.efk",true);
    		hpadd = new ParticleEffekseer(manager);
    		hpadd.load("efks/00_Basic/hpadd.efk",true);
    		push = new ParticleEffekseer(manager);
    		push.load("efks/01_Pierre02/push.efk",true);
    		// mustPlay is set only on push, pushlittle, laser5 and laserAll; every other effect
    		// keeps its default.
    		push.mustPlay = true;
    		pushlittle = new ParticleEffekseer(manager);
    		pushlittle.load("efks/01_Pierre02/pushlittle.efk",true);
    		pushlittle.mustPlay = true;
    		laser5 = new ParticleEffekseer(manager);
    		laser5.load("efks/00_Basic/laser5.efk",true);
    		laser5.mustPlay = true;
    		laserAll = new ParticleEffekseer(manager);
    		laserAll.load("efks/00_Basic/LaserAll.efk",true);
    		laserAll.mustPlay = true;
    		god = new ParticleEffekseer(manager);
    		god.load("efks/01_Pierre02/god.efk",true);
    		oneSmoke = new ParticleEffekseer(manager);
    		oneSmoke.load("efks/01_Pierre01/oneSmoke.efk",true);
    		missileBoost = new ParticleEffekseer(manager);  	
    		missileBoost.load("efks/01_Pierre01/MissileBoost.efk",true);
    		magicFire1 = new ParticleEffekseer(manager);  	
    		magicFire1.load("efks/01_NextSoft01/MagicFire1.efk",true);
    		magicFire2 = new ParticleEffekseer(manager);  	
    		magicFire2.load("efks/01_NextSoft01/MagicFire2.efk",true);
    		
    		halo = new ParticleEffekseer(manager);  	
    		halo.load("efks/00_Basic/halo.efk",true);
    		
    		sword1 = new ParticleEffekseer(manager);  	
    		sword1.load("efks/01_NextSoft01/Sword1.efk",true);
    		
    		blood = new ParticleEffekseer(manager);  	
    		blood.load("efks/01_NextSoft01/blood.efk",true);
    		
    		water = new ParticleEffekseer(manager);  	
    		water.load("efks/02_Tktk03/water.efk",true);

    	} catch (Exception e) {
    		// A failure is only printed; no exception reaches init's caller.
    		e.printStackTrace();
    	}
    	isLoad = true;
    }
    
    /**
     * Needs init to have run first, since manager is null before that.
     */
    public void draw(float delta){
    	manager.draw(delta);
    }
}
