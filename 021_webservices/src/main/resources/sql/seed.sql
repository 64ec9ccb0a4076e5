-- domaines de messagerie des porteurs (adresses login@domaine), lus par le service mailAutorise
UPDATE porteur SET domaine = 'p1.ent.exemple.org' WHERE code = 'P1';
UPDATE porteur SET domaine = 'p2.ent.exemple.org' WHERE code = 'P2';
-- lecteur à deux profils (enseignant, puis parent) pour la visibilité des données personnelles des fiches importées
INSERT INTO personne (id, nom_usage, prenom, code_porteur) VALUES (21001, 'Garnier', 'Luc', 'P1');
INSERT INTO rel_personne_profil VALUES (21001, 7001, 'ENSEIGNANT'), (21001, 7001, 'PERSONNE_REL_ELEVE');
