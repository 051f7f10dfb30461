// A player: joins the world, leaves a bomb where it starts, then walks at random until it dies.

step("n", X, Y, X, Y1) :- Y1 = Y + 1.
step("s", X, Y, X, Y1) :- Y1 = Y - 1.
step("e", X, Y, X1, Y) :- X1 = X + 1.
step("w", X, Y, X1, Y) :- X1 = X - 1.

!start.

+!start
	<- makeArtifact("player", "artifacts.PlayerArtifact", [], _);
	   newplayer;
	   pos(X, Y);
	   bomb;
	   !walk(X, Y).

// moves unless the next cell smells of a bomb or is a block
+!walk(X, Y)
	<- internalAction.randomMove(D);
	   ?step(D, X, Y, X1, Y1);
	   smell(X1, Y1, Z);
	   if (Z == "free") { move(D, S) } else { S = Z };
	   if (S == "ok") { NX = X1; NY = Y1 } else { NX = X; NY = Y };
	   .print("at (", NX, ",", NY, "): ", S);
	   if (S \== "died") { .wait(300); !walk(NX, NY) }.

+error
	<- .print("the world could not be reached").
