% The world's rules. The grid is 20 x 20, cells 0..19 each way, y growing upward.
% World asserts the walls block(X,Y); player(Id,X,Y) and bomb(X,Y) are asserted here.
% Every request of a player P is solved as op(P, Msg).

coord(C) :- member(C, [0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19]).

free(X, Y) :- \+ block(X, Y), \+ bomb(X, Y), \+ player(_, X, Y).

nth(0, [E|_], E) :- !.
nth(I, [_|T], E) :- I1 is I - 1, nth(I1, T, E).

step(n, X, Y, X, Y1) :- Y1 is Y + 1.
step(s, X, Y, X, Y1) :- Y1 is Y - 1.
step(e, X, Y, X1, Y) :- X1 is X + 1.
step(w, X, Y, X1, Y) :- X1 is X - 1.

% a random free cell of the grid; an earlier registration of P is replaced
op(P, new) :-
	retractall(player(P, _, _)),
	findall([X,Y], (coord(X), coord(Y), free(X, Y)), L),
	length(L, N), N > 0,
	rand_int(N, I), nth(I, L, [X,Y]),
	assert(player(P, X, Y)).

op(P, pos(X, Y)) :- player(P, X, Y).

op(P, bomb) :- player(P, X, Y), (bomb(X, Y) -> true ; assert(bomb(X, Y))).

% fails on a block or off the grid
op(_, smell(X, Y, Z)) :-
	coord(X), coord(Y), \+ block(X, Y),
	(bomb(X, Y) -> Z = bomb ; Z = free).

% into a block or off the grid P stays; onto a bomb P dies with the bomb and the goal fails
op(P, move(D, S)) :-
	player(P, X, Y), step(D, X, Y, X1, Y1),
	(   (\+ coord(X1) ; \+ coord(Y1) ; block(X1, Y1)) -> S = blocked
	;   bomb(X1, Y1) -> retract(player(P, X, Y)), retract(bomb(X1, Y1)), fail
	;   retract(player(P, X, Y)), assert(player(P, X1, Y1)), S = ok
	).
